/*
 * Flat-maps each distinct element to a CharIterable and copies all of its chars into a primitive
 * char collection, repeating the whole copy once per occurrence since the target takes no counts.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.CharIterable;
import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.collection.primitive.MutableCharCollection;

final class FlatCollectCharCollectionProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;
    private final Function function;
    private final MutableCharCollection collection;

    FlatCollectCharCollectionProcedure(
            Function function,
            MutableCharCollection collection)
    {
        this.function = function;
        this.collection = collection;
    }

    public void value(Object object, int index)
    {
        // The function runs once per distinct element; only the copy repeats, so a count of 2 adds
        // every char twice and a count of zero adds none.
        CharIterable result = (CharIterable) this.function.valueOf(object);
        for (int i = 0; i < index; i++)
        {
            this.collection.addAll(result);
        }
    }
}
