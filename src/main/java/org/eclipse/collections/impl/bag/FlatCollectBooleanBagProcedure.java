/*
 * Pairs a function with a boolean bag, and forwards every value(object, int) call, plus both
 * stored references, to a static AbstractBag method.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableBooleanBag;
import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class FlatCollectBooleanBagProcedure implements ObjectIntProcedure, Serializable {
   public final Function f$0;
   public final MutableBooleanBag f$1;

   /**
    * Neither argument is checked. A null function or bag is stored as is, and nothing here rejects
    * it before value runs.
    */
   public FlatCollectBooleanBagProcedure(Function function, MutableBooleanBag bag) {
      this.f$0 = function;
      this.f$1 = bag;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$flatCollectBoolean$f0659838$1(this.f$0, this.f$1, o, i);
   }

   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
