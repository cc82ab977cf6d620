/*
 * Holds a two-argument predicate, a parameter object and a mutable bag, and forwards each
 * value(object, int) call, with all three, to a static helper on AbstractBag.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.MutableBagIterable;
import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class SelectWithBagProcedure implements ObjectIntProcedure, Serializable {
   public final Predicate2 f$0;
   /**
    * The parameter object is stored and passed on without any check, so a null given to the
    * constructor reaches the helper as null.
    */
   public final Object f$1;
   public final MutableBagIterable f$2;

   public SelectWithBagProcedure(Predicate2 predicate, Object o, MutableBagIterable iterable) {
      this.f$0 = predicate;
      this.f$1 = o;
      this.f$2 = iterable;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$selectWith$67428e49$1(this.f$0, this.f$1, this.f$2, o, i);
   }

   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
