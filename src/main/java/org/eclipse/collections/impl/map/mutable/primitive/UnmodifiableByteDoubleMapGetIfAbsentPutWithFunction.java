/*
 * Acts as a double supplier that never returns: value always throws UnsupportedOperationException,
 * so any caller relying on it to compute a value fails.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;

public final class UnmodifiableByteDoubleMapGetIfAbsentPutWithFunction implements DoubleFunction0, Serializable
{
    /**
     * One shared instance serves every caller; the private constructor stops others being made.
     */
    public static final UnmodifiableByteDoubleMapGetIfAbsentPutWithFunction INSTANCE =
            new UnmodifiableByteDoubleMapGetIfAbsentPutWithFunction();

    private UnmodifiableByteDoubleMapGetIfAbsentPutWithFunction()
    {
        // Singleton
    }

    @Override
    public double value()
    {
        throw new UnsupportedOperationException();
    }
}
