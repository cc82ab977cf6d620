/*
 * Adapts a static helper of UnmodifiableDoubleIntMap into an IntFunction0 that has no fields, is
 * serializable, and is shared through a single instance.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableDoubleIntMapGetIfAbsentPutSupplier implements IntFunction0, Serializable
{
    public static final UnmodifiableDoubleIntMapGetIfAbsentPutSupplier INSTANCE =
            new UnmodifiableDoubleIntMapGetIfAbsentPutSupplier();

    /**
     * Private so no second instance can be made outside this class; INSTANCE is the intended
     * access point.
     */
    private UnmodifiableDoubleIntMapGetIfAbsentPutSupplier()
    {
    }

    @Override
    public int getAsInt()
    {
        return IntFunction0$_CC.$default$getAsInt(this);
    }

    @Override
    public int value()
    {
        // The int comes straight from this map helper; nothing is cached, so repeated calls run it
        // again.
        return UnmodifiableDoubleIntMap._lambda$getIfAbsentPut$8e86d366$1();
    }
}
