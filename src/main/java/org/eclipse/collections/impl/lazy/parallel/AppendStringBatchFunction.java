/*
 * Function object that pairs a fixed text with each batch and returns whatever
 * AbstractParallelIterable.appendStringOfBatch produces for them.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;

public final class AppendStringBatchFunction implements Function<Batch, Object>, Serializable
{
    /**
     * Shared by every batch that this instance is applied to.
     */
    public final String text;

    public AppendStringBatchFunction(String text)
    {
        this.text = text;
    }

    @Override
    public Object valueOf(Batch batch)
    {
        return AbstractParallelIterable.appendStringOfBatch(this.text, batch);
    }
}
