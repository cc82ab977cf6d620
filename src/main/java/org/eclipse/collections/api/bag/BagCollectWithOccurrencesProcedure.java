/*
 * Wraps a target collection and an ObjectIntToObjectFunction as one serializable
 * ObjectIntProcedure. Each value call forwards the collection, the function, the visited item and
 * its int, in that order, to a static helper on Bag$_CC. The collection reference is fixed at
 * construction, so every call made on one instance receives the same collection.
 */
package org.eclipse.collections.api.bag;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.function.primitive.ObjectIntToObjectFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class BagCollectWithOccurrencesProcedure implements ObjectIntProcedure, Serializable {
    public final Collection collection;
    public final ObjectIntToObjectFunction function;

    public BagCollectWithOccurrencesProcedure(Collection newCollection, ObjectIntToObjectFunction function2) {
        this.collection = newCollection;
        this.function = function2;
    }

    @Override
    public void accept(Object object, int index) {
        // The body only routes this procedure and its two arguments through the default accept
        // helper in ObjectIntProcedure$_CC.
        ObjectIntProcedure$_CC.$default$accept(this, object, index);
    }

    @Override
    public final void value(Object object, int index) {
        Bag$_CC._lambda$collectWithOccurrences$9cf7f555$1(this.collection, this.function, object, index);
    }
}
