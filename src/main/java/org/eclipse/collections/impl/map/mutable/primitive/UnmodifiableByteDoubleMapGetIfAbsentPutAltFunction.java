/*
 * Acts as a double supplier that yields no value: calling value throws
 * UnsupportedOperationException, so any path that falls back to it fails.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;

public final class UnmodifiableByteDoubleMapGetIfAbsentPutAltFunction implements DoubleFunction0, Serializable
{
    /**
     * One shared instance serves every caller; the private constructor stops others being made.
     */
    public static final UnmodifiableByteDoubleMapGetIfAbsentPutAltFunction INSTANCE =
            new UnmodifiableByteDoubleMapGetIfAbsentPutAltFunction();

    private UnmodifiableByteDoubleMapGetIfAbsentPutAltFunction()
    {
        // Singleton
    }

    @Override
    public double value()
    {
        throw new UnsupportedOperationException();
    }
}
