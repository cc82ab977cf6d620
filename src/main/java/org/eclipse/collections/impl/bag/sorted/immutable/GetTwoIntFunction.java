/*
 * Supplies one shared, stateless function that reads the int half of an ObjectIntPair as a plain
 * int, for code that works with (item, count) pairs.
 */
package org.eclipse.collections.impl.bag.sorted.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.api.tuple.primitive.ObjectIntPair;

/**
 * A {@link org.eclipse.collections.api.block.function.primitive.IntFunction} used to return the occurrences of a specified item in a bag.
 */
public final class GetTwoIntFunction implements IntFunction, Serializable
{
    /**
     * Sole instance, since the constructor below is private and nothing else in the class creates
     * one.
     */
    public static final GetTwoIntFunction INSTANCE = new GetTwoIntFunction();

    private GetTwoIntFunction()
    {
    }

    @Override
    public int applyAsInt(Object each)
    {
        return IntFunction$_CC.$default$applyAsInt(this, each);
    }

    @Override
    public final int intValueOf(Object each)
    {
        // Example: a pair of "a" and 3 yields 3. An argument that is not an ObjectIntPair fails
        // this cast with a ClassCastException.
        return ((ObjectIntPair) each).getTwo();
    }
}
