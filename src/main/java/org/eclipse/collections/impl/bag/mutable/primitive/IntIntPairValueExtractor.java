/*
 * Stateless, shared int function that returns the second int, getTwo, of an IntIntPair; for the
 * pair (9, 4) it yields 4.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.api.tuple.primitive.IntIntPair;

public final class IntIntPairValueExtractor implements IntFunction, Serializable
{
    /**
     * Callers share this instance; the constructor is private.
     */
    public static final IntIntPairValueExtractor INSTANCE = new IntIntPairValueExtractor();

    private IntIntPairValueExtractor()
    {
    }

    @Override
    public int applyAsInt(Object anObject)
    {
        return IntFunction$_CC.$default$applyAsInt(this, anObject);
    }

    @Override
    public int intValueOf(Object anObject)
    {
        // Null gives NullPointerException and any other type ClassCastException.
        return ((IntIntPair) anObject).getTwo();
    }
}
