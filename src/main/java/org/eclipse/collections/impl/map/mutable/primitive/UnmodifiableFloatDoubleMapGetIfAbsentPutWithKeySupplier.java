/*
 * Turns a static helper of UnmodifiableFloatDoubleMap into a reusable, serializable
 * DoubleFunction0 without state, reached only through the shared INSTANCE field.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableFloatDoubleMapGetIfAbsentPutWithKeySupplier implements DoubleFunction0, Serializable
{
    public static final UnmodifiableFloatDoubleMapGetIfAbsentPutWithKeySupplier INSTANCE =
            new UnmodifiableFloatDoubleMapGetIfAbsentPutWithKeySupplier();

    private UnmodifiableFloatDoubleMapGetIfAbsentPutWithKeySupplier()
    {
    }

    @Override
    public double getAsDouble()
    {
        // Hands this instance to the interface's static default helper, so the only double this
        // class defines itself is the one in value().
        return DoubleFunction0$_CC.$default$getAsDouble(this);
    }

    @Override
    public double value()
    {
        // Calls the map helper on every invocation; no value is kept between calls.
        return UnmodifiableFloatDoubleMap._lambda$getIfAbsentPutWithKey$1b5ed100$1();
    }
}
