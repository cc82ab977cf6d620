/*
 * Stateless, shared int function whose intValueOf casts its argument to DoubleIntPair and returns
 * whatever a static DoubleHashBag helper computes from that pair; applyAsInt reuses IntFunction's
 * companion default.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.api.tuple.primitive.DoubleIntPair;

public final class DoubleHashBagTopOccurrenceMapper implements IntFunction, Serializable
{
    /**
     * The constructor is private, so callers share this instance instead of creating their own.
     */
    public static final DoubleHashBagTopOccurrenceMapper INSTANCE = new DoubleHashBagTopOccurrenceMapper();

    private DoubleHashBagTopOccurrenceMapper()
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
        // Anything other than a DoubleIntPair or null fails here with ClassCastException before
        // the helper runs.
        return DoubleHashBag._lambda$topOccurrences$b62d3bd7$1((DoubleIntPair) anObject);
    }
}
