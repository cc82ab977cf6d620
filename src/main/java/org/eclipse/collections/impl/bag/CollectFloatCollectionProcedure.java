/*
 * Captures a float function and a float collection, then routes each value(object, int) call, with
 * both, to AbstractBag._lambda$collectFloat$86068863$1.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.FloatFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableFloatCollection;

public final class CollectFloatCollectionProcedure implements ObjectIntProcedure, Serializable {
   public final FloatFunction f$0;
   public final MutableFloatCollection f$1;

   /**
    * Here the function comes first. A call value(x, 3) becomes the helper call with (f$0, f$1, x,
    * 3), passing the object and the int unchanged.
    */
   public CollectFloatCollectionProcedure(FloatFunction function, MutableFloatCollection collection) {
      this.f$0 = function;
      this.f$1 = collection;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$collectFloat$86068863$1(this.f$0, this.f$1, o, i);
   }

   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
