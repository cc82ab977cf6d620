/*
 * Provides the zero-argument DoubleFunction0 used by UnmodifiableIntDoubleMap's
 * getIfAbsentPutWithKey path. It is a final, serializable singleton with no fields, and its
 * value() forwards to a static helper.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableIntDoubleMapGetIfAbsentPutWithKeyDoubleFunction0
        implements DoubleFunction0, Serializable
{
    /**
     * Built once during class initialization and then reused; with no fields, serializing it
     * records no instance data.
     */
    public static final UnmodifiableIntDoubleMapGetIfAbsentPutWithKeyDoubleFunction0 INSTANCE = new UnmodifiableIntDoubleMapGetIfAbsentPutWithKeyDoubleFunction0();

    private UnmodifiableIntDoubleMapGetIfAbsentPutWithKeyDoubleFunction0()
    {
    }

    @Override
    public double getAsDouble()
    {
        return DoubleFunction0$_CC.$default$getAsDouble(this);
    }

    @Override
    public final double value()
    {
        return UnmodifiableIntDoubleMap._lambda$getIfAbsentPutWithKey$4bf38350$1();
    }
}
