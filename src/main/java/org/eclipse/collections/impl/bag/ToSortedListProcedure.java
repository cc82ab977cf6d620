/*
 * Takes one object per call rather than an object and an int. Each value call casts its argument
 * to ObjectIntPair and passes it, with a stored mutable list, to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.list.MutableList;
import org.eclipse.collections.api.tuple.primitive.ObjectIntPair;

public final class ToSortedListProcedure implements Procedure, Serializable {
   public final MutableList f$0;

   public ToSortedListProcedure(MutableList list) {
      this.f$0 = list;
   }

   @Override
   public final void value(Object o) {
      // The cast throws ClassCastException for anything that is not an ObjectIntPair, while a null
      // passes the cast and reaches the helper.
      AbstractBag._lambda$toSortedList$5773fb4c$1(this.f$0, (ObjectIntPair)o);
   }

   @Override
   public void accept(Object o) {
      Procedure$_CC.$default$accept(this, o);
   }

   /**
    * andThen takes and returns the j$.util.function.Consumer type and relies on the default from
    * Consumer$_CC.
    */
   @Override
   public Consumer andThen(Consumer consumer) {
      return Consumer$_CC.$default$andThen(this, consumer);
   }
}
