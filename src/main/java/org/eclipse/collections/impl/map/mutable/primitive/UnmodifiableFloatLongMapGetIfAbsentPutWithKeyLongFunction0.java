/*
 * Supplies the long used by UnmodifiableFloatLongMap's getIfAbsentPutWithKey path: value() invokes
 * a static helper on that class and returns its result unchanged.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableFloatLongMapGetIfAbsentPutWithKeyLongFunction0
        implements LongFunction0, Serializable
{
    public static final UnmodifiableFloatLongMapGetIfAbsentPutWithKeyLongFunction0 INSTANCE = new UnmodifiableFloatLongMapGetIfAbsentPutWithKeyLongFunction0();

    /**
     * The private constructor funnels use through INSTANCE, which can be shared freely because the
     * object carries no state.
     */
    private UnmodifiableFloatLongMapGetIfAbsentPutWithKeyLongFunction0()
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
        return UnmodifiableFloatLongMap._lambda$getIfAbsentPutWithKey$c5606426$1();
    }
}
