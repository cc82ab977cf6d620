/*
 * Captures a two-argument predicate, an extra parameter object and a mutable bag, and hands all
 * three, with each object and int received, to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.MutableBagIterable;
import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class RejectWithBagProcedure implements ObjectIntProcedure, Serializable {
   public final Predicate2 f$0;
   public final Object f$1;
   public final MutableBagIterable f$2;

   /**
    * The helper receives the predicate, the parameter, the bag, the object and the int in that
    * order, so value(x, 4) passes (f$0, f$1, x, 4) with f$2 between them as the bag.
    */
   public RejectWithBagProcedure(Predicate2 predicate, Object o, MutableBagIterable iterable) {
      this.f$0 = predicate;
      this.f$1 = o;
      this.f$2 = iterable;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$rejectWith$67428e49$1(this.f$0, this.f$1, this.f$2, o, i);
   }

   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
