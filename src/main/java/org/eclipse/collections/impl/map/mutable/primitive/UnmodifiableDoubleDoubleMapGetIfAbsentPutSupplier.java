/*
 * Adapts a static helper of UnmodifiableDoubleDoubleMap into a DoubleFunction0 singleton that
 * holds no fields and can be serialized along with whatever refers to it.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableDoubleDoubleMapGetIfAbsentPutSupplier implements DoubleFunction0, Serializable
{
    public static final UnmodifiableDoubleDoubleMapGetIfAbsentPutSupplier INSTANCE =
            new UnmodifiableDoubleDoubleMapGetIfAbsentPutSupplier();

    /**
     * Private so that INSTANCE stays the only object this class makes; callers share it instead of
     * allocating.
     */
    private UnmodifiableDoubleDoubleMapGetIfAbsentPutSupplier()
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
        // The produced double comes entirely from this map helper, with no caching or checking
        // here.
        return UnmodifiableDoubleDoubleMap._lambda$getIfAbsentPut$d7c65837$1();
    }
}
