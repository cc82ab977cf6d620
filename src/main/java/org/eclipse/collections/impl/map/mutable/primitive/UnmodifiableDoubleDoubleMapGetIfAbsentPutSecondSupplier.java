/*
 * Exposes a static helper of UnmodifiableDoubleDoubleMap as a stateless, serializable
 * DoubleFunction0, shared through one instance so that each use avoids a new allocation.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableDoubleDoubleMapGetIfAbsentPutSecondSupplier implements DoubleFunction0, Serializable
{
    /**
     * Sole instance the class creates, because the constructor is private; with no fields it needs
     * no setup and can be shared freely.
     */
    public static final UnmodifiableDoubleDoubleMapGetIfAbsentPutSecondSupplier INSTANCE =
            new UnmodifiableDoubleDoubleMapGetIfAbsentPutSecondSupplier();

    private UnmodifiableDoubleDoubleMapGetIfAbsentPutSecondSupplier()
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
        // Each call runs the map helper afresh, and nothing here caches or checks the double it
        // returns.
        return UnmodifiableDoubleDoubleMap._lambda$getIfAbsentPut$93bbb680$1();
    }
}
