/*
 * Produces a double through the static UnmodifiableCharDoubleMap method named for
 * getIfAbsentPutWithKey; it holds no state, so one shared serializable instance is enough.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableCharDoubleMapIfAbsentPutWithKeySupplier implements DoubleFunction0, Serializable
{
    /**
     * Single shared object that callers reuse.
     */
    public static final UnmodifiableCharDoubleMapIfAbsentPutWithKeySupplier INSTANCE = new UnmodifiableCharDoubleMapIfAbsentPutWithKeySupplier();

    /**
     * Private, so code outside the class obtains this supplier through INSTANCE.
     */
    private UnmodifiableCharDoubleMapIfAbsentPutWithKeySupplier()
    {
    }

    /**
     * Delegates to the DoubleFunction0$_CC static helper, passing this object instead of computing
     * a value here.
     */
    @Override
    public double getAsDouble()
    {
        return DoubleFunction0$_CC.$default$getAsDouble(this);
    }

    @Override
    public final double value()
    {
        return UnmodifiableCharDoubleMap._lambda$getIfAbsentPutWithKey$d03c136f$1();
    }
}
