/*
 * Acts as an int supplier whose value call always throws UnsupportedOperationException, so any
 * path that falls back to it fails.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;

public final class UnmodifiableByteIntMapGetIfAbsentPutFunction implements IntFunction0, Serializable
{
    /**
     * One shared instance serves every caller; the private constructor stops others being made.
     */
    public static final UnmodifiableByteIntMapGetIfAbsentPutFunction INSTANCE =
            new UnmodifiableByteIntMapGetIfAbsentPutFunction();

    private UnmodifiableByteIntMapGetIfAbsentPutFunction()
    {
        // Singleton
    }

    @Override
    public int value()
    {
        throw new UnsupportedOperationException();
    }
}
