/*
 * Packages a static helper of UnmodifiableDoubleDoubleMap as a field-free, serializable
 * DoubleFunction0, created once and shared, so there is no per-call state or required call order.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableDoubleDoubleMapGetIfAbsentPutWithSupplier implements DoubleFunction0, Serializable
{
    /**
     * One shared object is enough, since the class keeps no data that could differ between uses.
     */
    public static final UnmodifiableDoubleDoubleMapGetIfAbsentPutWithSupplier INSTANCE =
            new UnmodifiableDoubleDoubleMapGetIfAbsentPutWithSupplier();

    private UnmodifiableDoubleDoubleMapGetIfAbsentPutWithSupplier()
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
        // The double returned is exactly what the map helper yields; this class adds no logic
        // around it.
        return UnmodifiableDoubleDoubleMap._lambda$getIfAbsentPutWith$da02ef5c$1();
    }
}
