/*
 * Wraps a DoublePredicate as another DoublePredicate whose accept returns
 * SelectDoubleIterable.lambdaAllSatisfy for the stored predicate and the tested double.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class SelectDoubleAllSatisfyPredicate implements DoublePredicate, Serializable
{
    public final DoublePredicate predicate;

    public SelectDoubleAllSatisfyPredicate(DoublePredicate predicate)
    {
        this.predicate = predicate;
    }

    @Override
    public final boolean accept(double argument)
    {
        // The call is static, so no SelectDoubleIterable instance needs to be held.
        return SelectDoubleIterable.lambdaAllSatisfy(this.predicate, argument);
    }
}
