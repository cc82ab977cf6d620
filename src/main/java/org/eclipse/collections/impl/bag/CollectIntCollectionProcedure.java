/*
 * Wraps an int function and a mutable int collection, and forwards each value(object, int) call,
 * with both, to a static helper on AbstractBag.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.collection.primitive.MutableIntCollection;

public final class CollectIntCollectionProcedure implements ObjectIntProcedure, Serializable {
   public final IntFunction f$0;
   public final MutableIntCollection f$1;

   public CollectIntCollectionProcedure(IntFunction function, MutableIntCollection collection) {
      this.f$0 = function;
      this.f$1 = collection;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$collectInt$4c3ba229$1(this.f$0, this.f$1, o, i);
   }

   /**
    * accept does not call the helper itself. It goes through the default accept in
    * ObjectIntProcedure$_CC, so only value is bound directly to the AbstractBag helper.
    */
   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
