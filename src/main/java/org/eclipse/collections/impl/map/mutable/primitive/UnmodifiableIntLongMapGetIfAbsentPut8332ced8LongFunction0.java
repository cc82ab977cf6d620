/*
 * Supplies a further getIfAbsentPut helper of UnmodifiableIntLongMap as a shared, serializable
 * LongFunction0. The class differs from its 73ec5612 sibling only in the helper that value()
 * calls.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableIntLongMapGetIfAbsentPut8332ced8LongFunction0
        implements LongFunction0, Serializable
{
    /**
     * Created eagerly; reusing it avoids allocating a new function on each use.
     */
    public static final UnmodifiableIntLongMapGetIfAbsentPut8332ced8LongFunction0 INSTANCE = new UnmodifiableIntLongMapGetIfAbsentPut8332ced8LongFunction0();

    private UnmodifiableIntLongMapGetIfAbsentPut8332ced8LongFunction0()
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
        return UnmodifiableIntLongMap._lambda$getIfAbsentPut$8332ced8$1();
    }
}
