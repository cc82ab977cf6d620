/*
 * Expands each element into an IntIterable through function and appends every int of it to one
 * shared MutableIntCollection. An element whose iterable is empty contributes nothing.
 */
package org.eclipse.collections.api;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.collection.primitive.MutableIntCollection;

public final class RichIterableFlatCollectIntProcedure<T> implements Procedure<T>, Serializable
{
    private final MutableIntCollection collection;
    private final Function<? super T, ? extends IntIterable> function;

    public RichIterableFlatCollectIntProcedure(MutableIntCollection collection, Function<? super T, ? extends IntIterable> function)
    {
        this.collection = collection;
        this.function = function;
    }

    @Override
    public void value(T each)
    {
        IntIterable iterable = this.function.valueOf(each);
        // The method reference hands each int straight to collection.add; an element mapping to 1
        // and 2 adds both values.
        iterable.forEach(this.collection::add);
    }
}
