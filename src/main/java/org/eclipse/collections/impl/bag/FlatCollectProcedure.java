/*
 * Stores a function and a plain java.util.Collection, and passes both, plus each object and int
 * received, to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class FlatCollectProcedure implements ObjectIntProcedure, Serializable {
   public final Function f$0;
   /**
    * Because this is typed as java.util.Collection, any collection can be the target, and
    * serializing this object also writes that collection.
    */
   public final Collection f$1;

   public FlatCollectProcedure(Function function, Collection collection) {
      this.f$0 = function;
      this.f$1 = collection;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$flatCollect$9b5b321d$1(this.f$0, this.f$1, o, i);
   }

   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
