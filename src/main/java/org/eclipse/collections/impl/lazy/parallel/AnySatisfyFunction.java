/*
 * Function object that stores a completion service and a predicate and forwards each root batch,
 * with both of them, to AbstractParallelIterable.anySatisfyOfRootBatch, returning that helper's
 * result as-is.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;
import java.util.concurrent.CompletionService;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.predicate.Predicate;

public final class AnySatisfyFunction implements Function<RootBatch, Object>, Serializable
{
    /**
     * Both fields are final and set only by the constructor, so the same pair is used for every
     * root batch this instance handles.
     */
    public final CompletionService service;
    public final Predicate predicate;

    public AnySatisfyFunction(CompletionService service, Predicate predicate)
    {
        this.service = service;
        this.predicate = predicate;
    }

    @Override
    public Object valueOf(RootBatch root)
    {
        return AbstractParallelIterable.anySatisfyOfRootBatch(this.service, this.predicate, root);
    }
}
