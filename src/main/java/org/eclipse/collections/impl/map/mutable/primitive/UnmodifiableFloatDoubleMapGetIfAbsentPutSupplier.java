/*
 * Adapts a static helper of UnmodifiableFloatDoubleMap into a DoubleFunction0 singleton that holds
 * no fields and can be serialized together with whatever refers to it.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableFloatDoubleMapGetIfAbsentPutSupplier implements DoubleFunction0, Serializable
{
    public static final UnmodifiableFloatDoubleMapGetIfAbsentPutSupplier INSTANCE =
            new UnmodifiableFloatDoubleMapGetIfAbsentPutSupplier();

    /**
     * Private so that INSTANCE stays the only object this class makes; callers share it instead of
     * allocating.
     */
    private UnmodifiableFloatDoubleMapGetIfAbsentPutSupplier()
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
        // The double comes entirely from this map helper, with no caching or checking here.
        return UnmodifiableFloatDoubleMap._lambda$getIfAbsentPut$c89da8be$1();
    }
}
