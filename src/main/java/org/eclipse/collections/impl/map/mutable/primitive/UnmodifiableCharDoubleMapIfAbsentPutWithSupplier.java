/*
 * Produces a double by calling the static UnmodifiableCharDoubleMap method named for
 * getIfAbsentPutWith; it carries no fields and exposes a single shared instance.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableCharDoubleMapIfAbsentPutWithSupplier implements DoubleFunction0, Serializable
{
    /**
     * Shared instance; with no fields, reusing it is harmless.
     */
    public static final UnmodifiableCharDoubleMapIfAbsentPutWithSupplier INSTANCE = new UnmodifiableCharDoubleMapIfAbsentPutWithSupplier();

    /**
     * Private, so callers use INSTANCE rather than creating copies.
     */
    private UnmodifiableCharDoubleMapIfAbsentPutWithSupplier()
    {
    }

    /**
     * Passes this object to the static helper on DoubleFunction0$_CC instead of computing anything
     * here.
     */
    @Override
    public double getAsDouble()
    {
        return DoubleFunction0$_CC.$default$getAsDouble(this);
    }

    @Override
    public final double value()
    {
        return UnmodifiableCharDoubleMap._lambda$getIfAbsentPutWith$aee6661b$1();
    }
}
