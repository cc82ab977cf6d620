/*
 * Stateless, shared int function whose intValueOf casts its argument to FloatIntPair and returns
 * whatever a static FloatHashBag helper computes from that pair; applyAsInt reuses IntFunction's
 * companion default.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.api.tuple.primitive.FloatIntPair;

public final class FloatHashBagTopOccurrenceMapper implements IntFunction, Serializable
{
    /**
     * The constructor is private, so callers share this instance instead of creating their own.
     */
    public static final FloatHashBagTopOccurrenceMapper INSTANCE = new FloatHashBagTopOccurrenceMapper();

    private FloatHashBagTopOccurrenceMapper()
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
        // Anything other than a FloatIntPair or null fails here with ClassCastException before the
        // helper runs.
        return FloatHashBag._lambda$topOccurrences$31b41fae$1((FloatIntPair) anObject);
    }
}
