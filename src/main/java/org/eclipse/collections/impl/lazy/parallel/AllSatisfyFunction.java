/*
 * Function object that stores a completion service and a predicate, so that each root batch it
 * receives can be passed to AbstractParallelIterable.allSatisfyOfRootBatch, whose result it
 * returns unchanged.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;
import java.util.concurrent.CompletionService;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.predicate.Predicate;

public final class AllSatisfyFunction implements Function<RootBatch, Object>, Serializable
{
    /**
     * Both fields are final and set once in the constructor, so one instance can be applied to
     * many root batches.
     */
    public final CompletionService service;
    public final Predicate predicate;

    public AllSatisfyFunction(CompletionService service, Predicate predicate)
    {
        this.service = service;
        this.predicate = predicate;
    }

    @Override
    public Object valueOf(RootBatch root)
    {
        return AbstractParallelIterable.allSatisfyOfRootBatch(this.service, this.predicate, root);
    }
}
