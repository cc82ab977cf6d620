/*
 * Wraps an IntPredicate as another IntPredicate whose accept returns
 * SelectIntIterable.lambdaAllSatisfy for the stored predicate and the tested int.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.IntPredicate;

public final class SelectIntAllSatisfyPredicate implements IntPredicate, Serializable
{
    public final IntPredicate predicate;

    public SelectIntAllSatisfyPredicate(IntPredicate predicate)
    {
        this.predicate = predicate;
    }

    @Override
    public final boolean accept(int argument)
    {
        // The call is static, so no SelectIntIterable instance needs to be held.
        return SelectIntIterable.lambdaAllSatisfy(this.predicate, argument);
    }
}
