/*
 * Exposes UnmodifiableIntIntMap's getIfAbsentPutWith helper as a final IntFunction0 singleton.
 * Calling value() runs the static helper and returns its int without touching instance state.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableIntIntMapGetIfAbsentPutWithIntFunction0
        implements IntFunction0, Serializable
{
    /**
     * Static final, so it is initialized once when the class is initialized and is visible to
     * every thread without synchronization.
     */
    public static final UnmodifiableIntIntMapGetIfAbsentPutWithIntFunction0 INSTANCE = new UnmodifiableIntIntMapGetIfAbsentPutWithIntFunction0();

    private UnmodifiableIntIntMapGetIfAbsentPutWithIntFunction0()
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
        return UnmodifiableIntIntMap._lambda$getIfAbsentPutWith$f47c9904$1();
    }
}
