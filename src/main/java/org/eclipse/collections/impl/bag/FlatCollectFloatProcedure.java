/*
 * Captures a function and a mutable float collection, and passes them, with each object and int
 * that value receives, to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableFloatCollection;

public final class FlatCollectFloatProcedure implements ObjectIntProcedure, Serializable {
   public final Function f$0;
   public final MutableFloatCollection f$1;

   /**
    * The function comes before the collection, both in this constructor and in the helper call, so
    * a caller building this object must supply them in that order.
    */
   public FlatCollectFloatProcedure(Function function, MutableFloatCollection collection) {
      this.f$0 = function;
      this.f$1 = collection;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$flatCollectFloat$4076d5d7$1(this.f$0, this.f$1, o, i);
   }

   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
