/*
 * Wraps a DoubleSet as a DoublePredicate whose accept returns whether the set contains the tested
 * double.
 */
package org.eclipse.collections.api;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;
import org.eclipse.collections.api.set.primitive.DoubleSet;

public final class DoubleSetContainsPredicate implements DoublePredicate, Serializable
{
    /**
     * Stored by reference, so later changes to the set alter what accept returns.
     */
    private final DoubleSet set;

    public DoubleSetContainsPredicate(DoubleSet set)
    {
        this.set = set;
    }

    @Override
    public boolean accept(double each)
    {
        return set.contains(each);
    }
}
