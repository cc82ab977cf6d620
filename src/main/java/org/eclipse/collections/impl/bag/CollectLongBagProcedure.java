/*
 * Carries a long bag and a long function into every value(object, int) call, and hands all four
 * values to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableLongBag;
import org.eclipse.collections.api.block.function.primitive.LongFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class CollectLongBagProcedure implements ObjectIntProcedure, Serializable {
   /**
    * The bag is stored by reference, not copied, so whatever the helper adds lands in the bag
    * owned by the code that built this object.
    */
   public final MutableLongBag f$0;
   public final LongFunction f$1;

   public CollectLongBagProcedure(MutableLongBag bag, LongFunction function) {
      this.f$0 = bag;
      this.f$1 = function;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$collectLong$292b92b4$1(this.f$0, this.f$1, o, i);
   }

   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
