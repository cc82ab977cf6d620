/*
 * Serves UnmodifiableIntDoubleMap's getIfAbsentPutWith path with a stateless DoubleFunction0:
 * value() calls that class's static helper and returns whatever double it produces.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableIntDoubleMapGetIfAbsentPutWithDoubleFunction0
        implements DoubleFunction0, Serializable
{
    public static final UnmodifiableIntDoubleMapGetIfAbsentPutWithDoubleFunction0 INSTANCE = new UnmodifiableIntDoubleMapGetIfAbsentPutWithDoubleFunction0();

    /**
     * Private constructor: get the function through INSTANCE, since nothing here needs setup for
     * each instance.
     */
    private UnmodifiableIntDoubleMapGetIfAbsentPutWithDoubleFunction0()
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
        // Any exception the helper throws passes straight to value()'s caller.
        return UnmodifiableIntDoubleMap._lambda$getIfAbsentPutWith$b1919da1$1();
    }
}
