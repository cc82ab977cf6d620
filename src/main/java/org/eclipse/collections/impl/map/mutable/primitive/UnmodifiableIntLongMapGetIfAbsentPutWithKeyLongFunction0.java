/*
 * Gives UnmodifiableIntLongMap's getIfAbsentPutWithKey path a zero-argument LongFunction0. It is a
 * final singleton with no fields, and its value() simply returns a static helper's result.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableIntLongMapGetIfAbsentPutWithKeyLongFunction0
        implements LongFunction0, Serializable
{
    public static final UnmodifiableIntLongMapGetIfAbsentPutWithKeyLongFunction0 INSTANCE = new UnmodifiableIntLongMapGetIfAbsentPutWithKeyLongFunction0();

    private UnmodifiableIntLongMapGetIfAbsentPutWithKeyLongFunction0()
    {
    }

    @Override
    public long getAsLong()
    {
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public final long value()
    {
        // The helper receives no arguments, so no key is passed to it here.
        return UnmodifiableIntLongMap._lambda$getIfAbsentPutWithKey$824abe76$1();
    }
}
