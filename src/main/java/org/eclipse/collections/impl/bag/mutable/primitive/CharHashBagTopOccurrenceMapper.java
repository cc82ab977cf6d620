/*
 * Stateless, shared int function whose intValueOf casts its argument to CharIntPair and returns
 * whatever a static CharHashBag helper computes from that pair; applyAsInt reuses IntFunction's
 * companion default.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.api.tuple.primitive.CharIntPair;

public final class CharHashBagTopOccurrenceMapper implements IntFunction, Serializable
{
    /**
     * The constructor is private, so callers share this instance instead of creating their own.
     */
    public static final CharHashBagTopOccurrenceMapper INSTANCE = new CharHashBagTopOccurrenceMapper();

    private CharHashBagTopOccurrenceMapper()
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
        // Anything other than a CharIntPair or null fails here with ClassCastException before the
        // helper runs.
        return CharHashBag._lambda$topOccurrences$3c9aa25c$1((CharIntPair) anObject);
    }
}
