/*
 * Wraps a static method of UnmodifiableFloatIntMap as a stateless, serializable IntFunction0 for
 * its getIfAbsentPut path. value() does the work, and getAsInt goes through the interface's
 * default helper.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableFloatIntMapGetIfAbsentPutIntFunction0
        implements IntFunction0, Serializable
{
    /**
     * Shared instance; the class holds no fields, so one object can serve every caller.
     */
    public static final UnmodifiableFloatIntMapGetIfAbsentPutIntFunction0 INSTANCE = new UnmodifiableFloatIntMapGetIfAbsentPutIntFunction0();

    private UnmodifiableFloatIntMapGetIfAbsentPutIntFunction0()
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
        return UnmodifiableFloatIntMap._lambda$getIfAbsentPut$93d7000e$1();
    }
}
