/*
 * Stateless, shared int function whose intValueOf casts its argument to IntIntPair and returns
 * whatever a static IntHashBag helper computes from that pair; applyAsInt reuses IntFunction's
 * companion default.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.api.tuple.primitive.IntIntPair;

public final class IntHashBagTopOccurrenceMapper implements IntFunction, Serializable
{
    /**
     * The constructor is private, so callers share this instance instead of creating their own.
     */
    public static final IntHashBagTopOccurrenceMapper INSTANCE = new IntHashBagTopOccurrenceMapper();

    private IntHashBagTopOccurrenceMapper()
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
        // Anything other than an IntIntPair or null fails here with ClassCastException before the
        // helper runs.
        return IntHashBag._lambda$topOccurrences$4dfad241$1((IntIntPair) anObject);
    }
}
