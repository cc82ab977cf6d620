/*
 * Wraps a static helper of UnmodifiableDoubleLongMap as a stateless, serializable LongFunction0
 * kept in one shared instance, so callers avoid allocating a new function object.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableDoubleLongMapGetIfAbsentPutSecondSupplier implements LongFunction0, Serializable
{
    /**
     * Only instance the class creates, since the constructor is private; it has no fields to
     * initialize.
     */
    public static final UnmodifiableDoubleLongMapGetIfAbsentPutSecondSupplier INSTANCE =
            new UnmodifiableDoubleLongMapGetIfAbsentPutSecondSupplier();

    private UnmodifiableDoubleLongMapGetIfAbsentPutSecondSupplier()
    {
    }

    @Override
    public long getAsLong()
    {
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public long value()
    {
        // Every call goes to the map helper afresh, and the long it returns is passed back
        // untouched.
        return UnmodifiableDoubleLongMap._lambda$getIfAbsentPut$8d9ca113$1();
    }
}
