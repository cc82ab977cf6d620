/*
 * Wraps a mutable set and forwards each value(object, int) call, with it, to a static helper on
 * AbstractBag.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.set.MutableSet;

public final class ToSetProcedure implements ObjectIntProcedure, Serializable {
   public final MutableSet f$0;

   public ToSetProcedure(MutableSet set) {
      this.f$0 = set;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$toSet$a4b5632e$1(this.f$0, o, i);
   }

   /**
    * accept goes through the default in ObjectIntProcedure$_CC rather than straight to the helper.
    */
   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
