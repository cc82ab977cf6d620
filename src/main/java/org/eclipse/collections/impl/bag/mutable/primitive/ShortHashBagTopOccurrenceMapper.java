/*
 * Stateless, shared int function whose intValueOf casts its argument to ShortIntPair and returns
 * whatever a static ShortHashBag helper computes from that pair; applyAsInt reuses IntFunction's
 * companion default.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.api.tuple.primitive.ShortIntPair;

public final class ShortHashBagTopOccurrenceMapper implements IntFunction, Serializable
{
    /**
     * The constructor is private, so callers share this instance instead of creating their own.
     */
    public static final ShortHashBagTopOccurrenceMapper INSTANCE = new ShortHashBagTopOccurrenceMapper();

    private ShortHashBagTopOccurrenceMapper()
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
        // Anything other than a ShortIntPair or null fails here with ClassCastException before the
        // helper runs.
        return ShortHashBag._lambda$topOccurrences$c92651ce$1((ShortIntPair) anObject);
    }
}
