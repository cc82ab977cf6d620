/*
 * Stateless, shared int function whose intValueOf casts its argument to ByteIntPair and returns
 * whatever a static ByteHashBag helper computes from that pair; applyAsInt reuses IntFunction's
 * companion default.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.api.tuple.primitive.ByteIntPair;

public final class ByteHashBagTopOccurrenceMapper implements IntFunction, Serializable
{
    /**
     * The constructor is private, so callers share this instance instead of creating their own.
     */
    public static final ByteHashBagTopOccurrenceMapper INSTANCE = new ByteHashBagTopOccurrenceMapper();

    private ByteHashBagTopOccurrenceMapper()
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
        // Anything other than a ByteIntPair or null fails here with ClassCastException before the
        // helper runs.
        return ByteHashBag._lambda$topOccurrences$a8fae50e$1((ByteIntPair) anObject);
    }
}
