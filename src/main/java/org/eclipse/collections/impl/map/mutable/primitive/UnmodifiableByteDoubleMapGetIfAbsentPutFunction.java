/*
 * Acts as a double supplier whose value call always throws UnsupportedOperationException, so a
 * lookup that needs it to produce a value fails.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;

public final class UnmodifiableByteDoubleMapGetIfAbsentPutFunction implements DoubleFunction0, Serializable
{
    /**
     * One shared instance serves every caller; the private constructor stops others being made.
     */
    public static final UnmodifiableByteDoubleMapGetIfAbsentPutFunction INSTANCE =
            new UnmodifiableByteDoubleMapGetIfAbsentPutFunction();

    private UnmodifiableByteDoubleMapGetIfAbsentPutFunction()
    {
        // Singleton
    }

    @Override
    public double value()
    {
        throw new UnsupportedOperationException();
    }
}
