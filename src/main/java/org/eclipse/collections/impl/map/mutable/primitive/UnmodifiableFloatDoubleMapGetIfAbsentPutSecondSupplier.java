/*
 * Exposes a static helper of UnmodifiableFloatDoubleMap as a stateless, serializable
 * DoubleFunction0, shared through one instance so that each use avoids a new allocation.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableFloatDoubleMapGetIfAbsentPutSecondSupplier implements DoubleFunction0, Serializable
{
    /**
     * Sole instance the class creates, because the constructor is private; with no fields it can
     * be shared by every caller alike.
     */
    public static final UnmodifiableFloatDoubleMapGetIfAbsentPutSecondSupplier INSTANCE =
            new UnmodifiableFloatDoubleMapGetIfAbsentPutSecondSupplier();

    private UnmodifiableFloatDoubleMapGetIfAbsentPutSecondSupplier()
    {
    }

    @Override
    public double getAsDouble()
    {
        return DoubleFunction0$_CC.$default$getAsDouble(this);
    }

    @Override
    public double value()
    {
        // Each call runs the map helper again, and nothing here caches or checks the double it
        // returns.
        return UnmodifiableFloatDoubleMap._lambda$getIfAbsentPut$f1330cb9$1();
    }
}
