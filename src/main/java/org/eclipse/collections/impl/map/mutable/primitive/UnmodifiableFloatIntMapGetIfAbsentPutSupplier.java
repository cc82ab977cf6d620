/*
 * Wraps a static helper of UnmodifiableFloatIntMap as a stateless, serializable IntFunction0
 * singleton, so an int-producing function can be passed around without allocation.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableFloatIntMapGetIfAbsentPutSupplier implements IntFunction0, Serializable
{
    /**
     * Only instance, because the constructor is private; having no fields, it is the same for
     * every caller.
     */
    public static final UnmodifiableFloatIntMapGetIfAbsentPutSupplier INSTANCE =
            new UnmodifiableFloatIntMapGetIfAbsentPutSupplier();

    private UnmodifiableFloatIntMapGetIfAbsentPutSupplier()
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
        return UnmodifiableFloatIntMap._lambda$getIfAbsentPut$54de39e8$1();
    }
}
