/*
 * Stateless, shared int function that returns the int part, getTwo, of a DoubleIntPair; for a pair
 * of 2.5 and int 4 it yields 4.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.api.tuple.primitive.DoubleIntPair;

public final class DoubleIntPairValueExtractor implements IntFunction, Serializable
{
    /**
     * Callers share this instance; the constructor is private.
     */
    public static final DoubleIntPairValueExtractor INSTANCE = new DoubleIntPairValueExtractor();

    private DoubleIntPairValueExtractor()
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
        return ((DoubleIntPair) anObject).getTwo();
    }
}
