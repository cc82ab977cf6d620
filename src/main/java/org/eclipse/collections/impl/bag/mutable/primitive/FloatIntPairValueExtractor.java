/*
 * Stateless, shared int function that returns the int part, getTwo, of a FloatIntPair; for a pair
 * of 1.5f and int 4 it yields 4.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.api.tuple.primitive.FloatIntPair;

public final class FloatIntPairValueExtractor implements IntFunction, Serializable
{
    /**
     * Callers share this instance; the constructor is private.
     */
    public static final FloatIntPairValueExtractor INSTANCE = new FloatIntPairValueExtractor();

    private FloatIntPairValueExtractor()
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
        return ((FloatIntPair) anObject).getTwo();
    }
}
