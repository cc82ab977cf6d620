/*
 * Wraps a mutable list and passes it, with each object and int that value receives, to a static
 * AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.list.MutableList;

public final class ToListProcedure implements ObjectIntProcedure, Serializable {
   /**
    * This is the caller's own list instance, not a copy, so whatever the helper adds shows up
    * there.
    */
   public final MutableList f$0;

   public ToListProcedure(MutableList list) {
      this.f$0 = list;
   }

   @Override
   public final void value(Object o, int i) {
      AbstractBag._lambda$toList$b83d982e$1(this.f$0, o, i);
   }

   @Override
   public void accept(Object o, int i) {
      ObjectIntProcedure$_CC.$default$accept(this, o, i);
   }
}
