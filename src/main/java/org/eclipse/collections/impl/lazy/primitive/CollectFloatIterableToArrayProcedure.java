/*
 * Pairs a float array with the owning CollectFloatIterable as an ObjectIntProcedure: each
 * (element, index) pair handed to value is passed, with the array, to a toArray-named method on
 * the iterable. The array is held by reference, not copied, so whatever that method does to it
 * acts on the caller's array.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class CollectFloatIterableToArrayProcedure
        implements ObjectIntProcedure, Serializable
{
    /**
     * Same array object the caller passed in; no length check is made against the indexes that
     * arrive.
     */
    public final float[] floats;
    public final CollectFloatIterable iterable;

    public CollectFloatIterableToArrayProcedure(CollectFloatIterable newIterable, float[] newFloats)
    {
        this.iterable = newIterable;
        this.floats = newFloats;
    }

    @Override
    public void accept(Object each, int index)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, index);
    }

    /**
     * Arguments go in the order array, element, index; the index is passed through unchanged.
     */
    @Override
    public void value(Object each, int index)
    {
        this.iterable._lambda$toArray$208628da$1$CollectFloatIterable(this.floats, each, index);
    }
}
