/*
 * Stateless, shared int function that returns the int part, getTwo, of a CharIntPair; for a pair
 * of char 'a' and int 4 it yields 4.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.api.tuple.primitive.CharIntPair;

public final class CharIntPairValueExtractor implements IntFunction, Serializable
{
    /**
     * Callers share this instance; the constructor is private.
     */
    public static final CharIntPairValueExtractor INSTANCE = new CharIntPairValueExtractor();

    private CharIntPairValueExtractor()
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
        return ((CharIntPair) anObject).getTwo();
    }
}
