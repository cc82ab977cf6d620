/*
 * Wraps a static getIfAbsentPut helper of UnmodifiableLongDoubleMap as a DoubleFunction0 singleton
 * with no fields. value() returns the helper's double, and getAsDouble goes via
 * DoubleFunction0$_CC.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableLongDoubleMapGetIfAbsentPutDoubleFunction0
        implements DoubleFunction0, Serializable
{
    public static final UnmodifiableLongDoubleMapGetIfAbsentPutDoubleFunction0 INSTANCE = new UnmodifiableLongDoubleMapGetIfAbsentPutDoubleFunction0();

    private UnmodifiableLongDoubleMapGetIfAbsentPutDoubleFunction0()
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
        // Exceptions from the helper propagate unchanged to value()'s caller; this wrapper adds no
        // handling of its own.
        return UnmodifiableLongDoubleMap._lambda$getIfAbsentPut$240c75bd$1();
    }
}
