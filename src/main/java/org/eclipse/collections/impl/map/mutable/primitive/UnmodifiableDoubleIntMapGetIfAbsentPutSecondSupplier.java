/*
 * Wraps a static helper of UnmodifiableDoubleIntMap as a stateless, serializable IntFunction0
 * singleton, so an int-producing function can be passed around without a new object each time.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableDoubleIntMapGetIfAbsentPutSecondSupplier implements IntFunction0, Serializable
{
    /**
     * Only instance, because the constructor below is private; having no fields, it is the same
     * for every caller.
     */
    public static final UnmodifiableDoubleIntMapGetIfAbsentPutSecondSupplier INSTANCE =
            new UnmodifiableDoubleIntMapGetIfAbsentPutSecondSupplier();

    private UnmodifiableDoubleIntMapGetIfAbsentPutSecondSupplier()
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
        // Each call defers fully to the map helper and returns its int unchanged.
        return UnmodifiableDoubleIntMap._lambda$getIfAbsentPut$8fb0420c$1();
    }
}
