/*
 * Stateless int function, shared through its single INSTANCE, that maps each element, cast to
 * Iterable, to its size via Iterate.sizeOf; for example a three-element list maps to 3.
 */
package org.eclipse.collections.impl.lazy;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.impl.utility.Iterate;

public final class IterableSizeFunction implements IntFunction, Serializable
{
    public static final IterableSizeFunction INSTANCE = new IterableSizeFunction();

    private IterableSizeFunction()
    {
        // Use the INSTANCE field
    }

    @Override
    public int applyAsInt(Object each)
    {
        return IntFunction$_CC.$default$applyAsInt(this, each);
    }

    @Override
    public final int intValueOf(Object each)
    {
        // A non-Iterable element throws ClassCastException at this cast.
        return Iterate.sizeOf((Iterable<?>) each);
    }
}
