/*
 * Wraps a static getIfAbsentPut helper of UnmodifiableIntLongMap as a LongFunction0 singleton.
 * value() returns the helper's long, and the class carries no fields.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableIntLongMapGetIfAbsentPut73ec5612LongFunction0
        implements LongFunction0, Serializable
{
    public static final UnmodifiableIntLongMapGetIfAbsentPut73ec5612LongFunction0 INSTANCE = new UnmodifiableIntLongMapGetIfAbsentPut73ec5612LongFunction0();

    private UnmodifiableIntLongMapGetIfAbsentPut73ec5612LongFunction0()
    {
    }

    /**
     * Routes getAsLong through LongFunction0$_CC's static $default$getAsLong, passing this; the
     * class defines no separate logic for it.
     */
    @Override
    public long getAsLong()
    {
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public final long value()
    {
        return UnmodifiableIntLongMap._lambda$getIfAbsentPut$73ec5612$1();
    }
}
