/*
 * Gives AbstractMutableBagIterable's topOccurrences an IntFunction that turns an ObjectIntPair
 * entry into an int. The int comes from a static helper, presumably for ranking entries.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.api.tuple.primitive.ObjectIntPair;

public final class AbstractMutableBagIterableTopOccurrencesFunction implements IntFunction, Serializable
{
    /**
     * Holds no state, so one shared instance serves every caller. The private constructor prevents
     * others being made.
     */
    public static final AbstractMutableBagIterableTopOccurrencesFunction INSTANCE = new AbstractMutableBagIterableTopOccurrencesFunction();

    private AbstractMutableBagIterableTopOccurrencesFunction()
    {
    }

    @Override
    public int applyAsInt(Object anObject)
    {
        return IntFunction$_CC.$default$applyAsInt(this, anObject);
    }

    @Override
    public final int intValueOf(Object anObject)
    {
        // Passing anything other than an ObjectIntPair fails the cast with ClassCastException.
        return AbstractMutableBagIterable._lambda$topOccurrences$69240666$1((ObjectIntPair<?>) anObject);
    }
}
