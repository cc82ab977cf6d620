/*
 * Stateless, shared int function whose intValueOf casts its argument to LongIntPair and returns
 * whatever a static LongHashBag helper computes from that pair; applyAsInt reuses IntFunction's
 * companion default.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.api.tuple.primitive.LongIntPair;

public final class LongHashBagTopOccurrenceMapper implements IntFunction, Serializable
{
    /**
     * The constructor is private, so callers share this instance instead of creating their own.
     */
    public static final LongHashBagTopOccurrenceMapper INSTANCE = new LongHashBagTopOccurrenceMapper();

    private LongHashBagTopOccurrenceMapper()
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
        // Anything other than a LongIntPair or null fails here with ClassCastException before the
        // helper runs.
        return LongHashBag._lambda$topOccurrences$78791c82$1((LongIntPair) anObject);
    }
}
