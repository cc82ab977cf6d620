/*
 * Acts as a double supplier that refuses to produce a value: value always throws
 * UnsupportedOperationException, so a fallback through it fails at once.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;

public final class UnmodifiableByteDoubleMapGetIfAbsentPutWithKeyFunction implements DoubleFunction0, Serializable
{
    /**
     * One shared instance serves every caller; the private constructor stops others being made.
     */
    public static final UnmodifiableByteDoubleMapGetIfAbsentPutWithKeyFunction INSTANCE =
            new UnmodifiableByteDoubleMapGetIfAbsentPutWithKeyFunction();

    private UnmodifiableByteDoubleMapGetIfAbsentPutWithKeyFunction()
    {
        // Singleton
    }

    @Override
    public double value()
    {
        throw new UnsupportedOperationException();
    }
}
