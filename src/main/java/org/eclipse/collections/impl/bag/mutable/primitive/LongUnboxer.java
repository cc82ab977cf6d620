/*
 * Shared, stateless long function that unboxes a Long, so Long.valueOf(7L) gives 7; applyAsLong
 * reuses the companion default.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction;
import org.eclipse.collections.api.block.function.primitive.LongFunction$_CC;

public final class LongUnboxer implements LongFunction, Serializable
{
    public static final LongUnboxer INSTANCE = new LongUnboxer();

    private LongUnboxer()
    {
    }

    @Override
    public long applyAsLong(Object anObject)
    {
        return LongFunction$_CC.$default$applyAsLong(this, anObject);
    }

    @Override
    public long longValueOf(Object anObject)
    {
        // Null throws NullPointerException, and an Integer throws ClassCastException because no
        // widening is done.
        return ((Long) anObject).longValue();
    }
}
