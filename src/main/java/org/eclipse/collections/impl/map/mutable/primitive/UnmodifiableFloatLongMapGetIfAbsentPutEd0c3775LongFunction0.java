/*
 * Provides another getIfAbsentPut function for UnmodifiableFloatLongMap. Its value() calls a
 * different static helper than the 230be695 variant, and the object is stateless and serializable.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableFloatLongMapGetIfAbsentPutEd0c3775LongFunction0
        implements LongFunction0, Serializable
{
    /**
     * Created eagerly during class initialization, so no locking is needed to share it across
     * threads.
     */
    public static final UnmodifiableFloatLongMapGetIfAbsentPutEd0c3775LongFunction0 INSTANCE = new UnmodifiableFloatLongMapGetIfAbsentPutEd0c3775LongFunction0();

    private UnmodifiableFloatLongMapGetIfAbsentPutEd0c3775LongFunction0()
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
        return UnmodifiableFloatLongMap._lambda$getIfAbsentPut$ed0c3775$1();
    }
}
