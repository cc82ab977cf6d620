/*
 * Exposes the getIfAbsentPutWith helper of UnmodifiableFloatIntMap as a serializable IntFunction0
 * singleton with no fields, whose value() forwards to that static method.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableFloatIntMapGetIfAbsentPutWithIntFunction0
        implements IntFunction0, Serializable
{
    public static final UnmodifiableFloatIntMapGetIfAbsentPutWithIntFunction0 INSTANCE = new UnmodifiableFloatIntMapGetIfAbsentPutWithIntFunction0();

    /**
     * Private, so callers reuse INSTANCE instead of allocating new functions.
     */
    private UnmodifiableFloatIntMapGetIfAbsentPutWithIntFunction0()
    {
    }

    @Override
    public int getAsInt()
    {
        return IntFunction0$_CC.$default$getAsInt(this);
    }

    @Override
    public final int value()
    {
        // No arguments are passed, so the result comes only from the static helper.
        return UnmodifiableFloatIntMap._lambda$getIfAbsentPutWith$4ae22f01$1();
    }
}
