/*
 * Expands each element into a FloatIterable through function and appends every float of it to one
 * shared MutableFloatCollection. An element whose iterable is empty contributes nothing.
 */
package org.eclipse.collections.api;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.collection.primitive.MutableFloatCollection;

public final class RichIterableFlatCollectFloatProcedure<T> implements Procedure<T>, Serializable
{
    private final MutableFloatCollection collection;
    private final Function<? super T, ? extends FloatIterable> function;

    public RichIterableFlatCollectFloatProcedure(MutableFloatCollection collection, Function<? super T, ? extends FloatIterable> function)
    {
        this.collection = collection;
        this.function = function;
    }

    @Override
    public void value(T each)
    {
        FloatIterable iterable = this.function.valueOf(each);
        // The method reference hands each float straight to collection.add; an element mapping to
        // 1.0 and 2.0 adds both values.
        iterable.forEach(this.collection::add);
    }
}
