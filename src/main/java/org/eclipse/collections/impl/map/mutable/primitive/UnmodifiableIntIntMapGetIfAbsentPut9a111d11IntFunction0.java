/*
 * Turns a static getIfAbsentPut helper of UnmodifiableIntIntMap into a reusable IntFunction0
 * singleton. The int comes from that helper, and the object keeps no state.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableIntIntMapGetIfAbsentPut9a111d11IntFunction0
        implements IntFunction0, Serializable
{
    public static final UnmodifiableIntIntMapGetIfAbsentPut9a111d11IntFunction0 INSTANCE = new UnmodifiableIntIntMapGetIfAbsentPut9a111d11IntFunction0();

    private UnmodifiableIntIntMapGetIfAbsentPut9a111d11IntFunction0()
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
        // Forwarding through a static call means this class needs no reference to any map
        // instance.
        return UnmodifiableIntIntMap._lambda$getIfAbsentPut$9a111d11$1();
    }
}
