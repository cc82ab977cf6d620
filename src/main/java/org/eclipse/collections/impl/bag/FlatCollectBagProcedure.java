/*
 * Keeps a function and a mutable bag, and forwards each value(object, int) call, with both, to a
 * static helper on AbstractBag.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.MutableBagIterable;
import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class FlatCollectBagProcedure implements ObjectIntProcedure, Serializable {
   public final Function f$0;
   public final MutableBagIterable f$1;

   public FlatCollectBagProcedure(Function function, MutableBagIterable iterable) {
      this.f$0 = function;
      this.f$1 = iterable;
   }

   /**
    * The object and the int arrive unchanged: value(x, 2) calls the helper with (f$0, f$1, x, 2),
    * so the meaning of the int is set by the caller and the helper.
    */
   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$flatCollect$bbdefb2d$1(this.f$0, this.f$1, o, i);
   }

   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
