/*
 * Stores a function and a byte bag, then hands both, with each incoming object and int, to a
 * static helper on AbstractBag.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableByteBag;
import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

/**
 * The class is final and its fields are public final, so the references are fixed after
 * construction, while the bag itself stays mutable through them.
 */
public final class FlatCollectByteBagProcedure implements ObjectIntProcedure, Serializable {
   public final Function f$0;
   public final MutableByteBag f$1;

   public FlatCollectByteBagProcedure(Function function, MutableByteBag bag) {
      this.f$0 = function;
      this.f$1 = bag;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$flatCollectByte$870849a4$1(this.f$0, this.f$1, o, i);
   }

   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
