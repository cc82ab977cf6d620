/*
 * Expands each element into a LongIterable through function and appends every long of it to one
 * shared MutableLongCollection. An element whose iterable is empty contributes nothing.
 */
package org.eclipse.collections.api;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.collection.primitive.MutableLongCollection;

public final class RichIterableFlatCollectLongProcedure<T> implements Procedure<T>, Serializable
{
    private final MutableLongCollection collection;
    private final Function<? super T, ? extends LongIterable> function;

    public RichIterableFlatCollectLongProcedure(MutableLongCollection collection, Function<? super T, ? extends LongIterable> function)
    {
        this.collection = collection;
        this.function = function;
    }

    @Override
    public void value(T each)
    {
        LongIterable iterable = this.function.valueOf(each);
        // The method reference hands each long straight to collection.add; an element mapping to
        // 1L and 2L adds both values.
        iterable.forEach(this.collection::add);
    }
}
