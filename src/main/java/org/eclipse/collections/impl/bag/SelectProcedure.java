/*
 * Supports select as an ObjectIntProcedure. It holds the Predicate and the java.util.Collection to
 * fill, and for each item and its occurrence count it passes all four to
 * AbstractBag._lambda$select$328e0ac6$1.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

/**
 * Applies the predicate of select to each item and its occurrences.
 */
public final class SelectProcedure implements ObjectIntProcedure, Serializable {
    public final Predicate predicate;
    public final Collection collection;

    public SelectProcedure(Predicate newPredicate, Collection newCollection) {
        this.predicate = newPredicate;
        this.collection = newCollection;
    }

    /**
     * The predicate and collection stay the same across calls, so one instance serves a whole
     * iteration over the bag.
     */
    @Override
    public void value(Object each, int occurrences) {
        AbstractBag._lambda$select$328e0ac6$1(this.predicate, this.collection, each, occurrences);
    }
}
