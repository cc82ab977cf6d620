/*
 * Connects an indexed traversal of objects to CollectShortIterable.applyToArray. It passes each
 * element, its index and one fixed short array, and applyToArray decides what is written.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class CollectShortIterableToArrayProcedure implements ObjectIntProcedure<Object>, Serializable
{
    public final CollectShortIterable iterable;
    /**
     * The array is held by reference and shared with the code that built this procedure. Any
     * writes made by applyToArray are therefore visible to that caller.
     */
    public final short[] shorts;

    public CollectShortIterableToArrayProcedure(CollectShortIterable iterable, short[] shorts)
    {
        this.iterable = iterable;
        this.shorts = shorts;
    }

    // Forwards to the desugared default implementation of the interface.
    @Override
    public void accept(Object each, int index)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, index);
    }

    @Override
    public final void value(Object each, int index)
    {
        // The index is forwarded unchanged. Any bounds failure would come from applyToArray's use
        // of the array, not from this method.
        this.iterable.applyToArray(this.shorts, each, index);
    }
}
