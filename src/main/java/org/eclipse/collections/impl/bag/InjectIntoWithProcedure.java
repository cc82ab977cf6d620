/*
 * Keeps an object array, a three-argument function and an extra object, and passes all three, with
 * each object and int received, to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function3;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class InjectIntoWithProcedure implements ObjectIntProcedure, Serializable {
   /**
    * The array reference itself is stored and passed on, so any element the helper writes is
    * visible to whoever created the array.
    */
   public final Object[] f$0;
   public final Function3 f$1;
   public final Object f$2;

   public InjectIntoWithProcedure(Object[] os, Function3 function, Object o) {
      this.f$0 = os;
      this.f$1 = function;
      this.f$2 = o;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$injectIntoWith$1d7464df$1(this.f$0, this.f$1, this.f$2, o, i);
   }

   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
