/*
 * Packages UnmodifiableIntLongMap's getIfAbsentPutWith helper as a stateless LongFunction0
 * singleton that can be serialized and shared.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableIntLongMapGetIfAbsentPutWithLongFunction0
        implements LongFunction0, Serializable
{
    public static final UnmodifiableIntLongMapGetIfAbsentPutWithLongFunction0 INSTANCE = new UnmodifiableIntLongMapGetIfAbsentPutWithLongFunction0();

    /**
     * Private with an empty body: there is no state to set, and code outside the class cannot
     * create instances with new.
     */
    private UnmodifiableIntLongMapGetIfAbsentPutWithLongFunction0()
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
        return UnmodifiableIntLongMap._lambda$getIfAbsentPutWith$a3999a3d$1();
    }
}
