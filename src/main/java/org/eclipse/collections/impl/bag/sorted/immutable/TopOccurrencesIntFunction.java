/*
 * Provides one shared IntFunction over ObjectIntPair values, whose result comes from a static
 * helper on AbstractImmutableSortedBag. The private constructor leaves INSTANCE as the only
 * object.
 */
package org.eclipse.collections.impl.bag.sorted.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.api.tuple.primitive.ObjectIntPair;

public final class TopOccurrencesIntFunction implements IntFunction, Serializable
{
    public static final TopOccurrencesIntFunction INSTANCE = new TopOccurrencesIntFunction();

    private TopOccurrencesIntFunction()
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
        // An argument that is not an ObjectIntPair fails this cast with a ClassCastException
        // before the helper runs.
        return AbstractImmutableSortedBag._lambda$topOccurrences$ded1bcca$1((ObjectIntPair) each);
    }
}
