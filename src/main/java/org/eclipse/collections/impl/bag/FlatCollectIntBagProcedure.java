/*
 * Holds a function and an int bag, and forwards every value(object, int) call, along with both, to
 * a static helper on AbstractBag.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableIntBag;
import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class FlatCollectIntBagProcedure implements ObjectIntProcedure, Serializable {
   public final Function f$0;
   public final MutableIntBag f$1;

   public FlatCollectIntBagProcedure(Function function, MutableIntBag bag) {
      this.f$0 = function;
      this.f$1 = bag;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$flatCollectInt$fbcd888a$1(this.f$0, this.f$1, o, i);
   }

   /**
    * Calls through accept are not routed to the helper here but to the default accept in
    * ObjectIntProcedure$_CC.
    */
   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
