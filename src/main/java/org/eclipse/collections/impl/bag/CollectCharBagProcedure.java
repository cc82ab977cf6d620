/*
 * Holds a char bag and a char function, and forwards every value(object, int) call, together with
 * both, to a static helper on AbstractBag.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.primitive.MutableCharBag;
import org.eclipse.collections.api.block.function.primitive.CharFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class CollectCharBagProcedure implements ObjectIntProcedure, Serializable {
   public final MutableCharBag f$0;
   public final CharFunction f$1;

   /**
    * The order here is bag, then function, and value passes the fields to the helper in that same
    * order, so keep the constructor and the call in step.
    */
   public CollectCharBagProcedure(MutableCharBag bag, CharFunction function) {
      this.f$0 = bag;
      this.f$1 = function;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$collectChar$4168e49a$1(this.f$0, this.f$1, o, i);
   }

   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
