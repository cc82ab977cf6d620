/*
 * Bundles a predicate, a function and a target collection, and passes them, plus each object and
 * int it receives, to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

/**
 * Serializing an instance also serializes all three fields, so it succeeds only when the
 * predicate, the function and the collection are serializable too.
 */
public final class CollectIfCollectionProcedure implements ObjectIntProcedure, Serializable {
   public final Predicate f$0;
   public final Function f$1;
   public final Collection f$2;

   public CollectIfCollectionProcedure(Predicate predicate, Function function, Collection collection) {
      this.f$0 = predicate;
      this.f$1 = function;
      this.f$2 = collection;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$collectIf$71571a88$1(this.f$0, this.f$1, this.f$2, o, i);
   }

   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
