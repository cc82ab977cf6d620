/*
 * Stores a predicate and a mutable bag, then forwards each value(object, int) call, with both, to
 * a static helper on AbstractBag.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.MutableBagIterable;
import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

/**
 * Serializing an instance writes the predicate and the bag as well, so it succeeds only when both
 * are serializable.
 */
public final class RejectBagProcedure implements ObjectIntProcedure, Serializable {
   public final Predicate f$0;
   public final MutableBagIterable f$1;

   public RejectBagProcedure(Predicate predicate, MutableBagIterable iterable) {
      this.f$0 = predicate;
      this.f$1 = iterable;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$reject$e93c9222$1(this.f$0, this.f$1, o, i);
   }

   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
