/*
 * Forwards each value(object, int) call, together with a stored function and a short bag, to a
 * static helper on AbstractBag.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableShortBag;
import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class FlatCollectShortBagProcedure implements ObjectIntProcedure, Serializable {
   public final Function f$0;
   public final MutableShortBag f$1;

   public FlatCollectShortBagProcedure(Function function, MutableShortBag bag) {
      this.f$0 = function;
      this.f$1 = bag;
   }

   /**
    * value(x, 5) results in the helper call (f$0, f$1, x, 5). Nothing is computed or checked in
    * this class itself.
    */
   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$flatCollectShort$b4cf7b90$1(this.f$0, this.f$1, o, i);
   }

   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
