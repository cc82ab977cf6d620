/*
 * Holds a getIfAbsentPut helper of UnmodifiableIntIntMap behind IntFunction0, so it can be passed
 * around as one shared, serializable object.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableIntIntMapGetIfAbsentPutFe6153abIntFunction0
        implements IntFunction0, Serializable
{
    public static final UnmodifiableIntIntMapGetIfAbsentPutFe6153abIntFunction0 INSTANCE = new UnmodifiableIntIntMapGetIfAbsentPutFe6153abIntFunction0();

    private UnmodifiableIntIntMapGetIfAbsentPutFe6153abIntFunction0()
    {
    }

    /**
     * getAsInt adds nothing of its own: it hands this to the static default in IntFunction0$_CC
     * and returns what that default yields.
     */
    @Override
    public int getAsInt()
    {
        return IntFunction0$_CC.$default$getAsInt(this);
    }

    @Override
    public final int value()
    {
        return UnmodifiableIntIntMap._lambda$getIfAbsentPut$fe6153ab$1();
    }
}
