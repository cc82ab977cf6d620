/*
 * Backs UnmodifiableIntIntMap's getIfAbsentPutWithKey path with a stateless, serializable
 * IntFunction0 whose value() delegates to a static helper on that map class.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableIntIntMapGetIfAbsentPutWithKeyIntFunction0
        implements IntFunction0, Serializable
{
    public static final UnmodifiableIntIntMapGetIfAbsentPutWithKeyIntFunction0 INSTANCE = new UnmodifiableIntIntMapGetIfAbsentPutWithKeyIntFunction0();

    /**
     * Empty and private: there is nothing to initialize, and outside code is steered to INSTANCE.
     */
    private UnmodifiableIntIntMapGetIfAbsentPutWithKeyIntFunction0()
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
        return UnmodifiableIntIntMap._lambda$getIfAbsentPutWithKey$4bd3fda5$1();
    }
}
