/*
 * Turns a static helper of UnmodifiableFloatLongMap into a serializable LongFunction0 singleton
 * used on its getIfAbsentPut path. Calling value() runs the helper and returns its long.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableFloatLongMapGetIfAbsentPut230be695LongFunction0
        implements LongFunction0, Serializable
{
    public static final UnmodifiableFloatLongMapGetIfAbsentPut230be695LongFunction0 INSTANCE = new UnmodifiableFloatLongMapGetIfAbsentPut230be695LongFunction0();

    private UnmodifiableFloatLongMapGetIfAbsentPut230be695LongFunction0()
    {
    }

    /**
     * Satisfies getAsLong by delegating to the static $default$getAsLong in LongFunction0$_CC,
     * passing this; the class adds no logic of its own here.
     */
    @Override
    public long getAsLong()
    {
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public final long value()
    {
        return UnmodifiableFloatLongMap._lambda$getIfAbsentPut$230be695$1();
    }
}
