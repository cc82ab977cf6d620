/*
 * Turns a static helper of UnmodifiableDoubleLongMap into a reusable, serializable LongFunction0
 * without state, available only through the shared INSTANCE field.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableDoubleLongMapGetIfAbsentPutWithKeySupplier implements LongFunction0, Serializable
{
    public static final UnmodifiableDoubleLongMapGetIfAbsentPutWithKeySupplier INSTANCE =
            new UnmodifiableDoubleLongMapGetIfAbsentPutWithKeySupplier();

    private UnmodifiableDoubleLongMapGetIfAbsentPutWithKeySupplier()
    {
    }

    @Override
    public long getAsLong()
    {
        // Gives this instance to the interface's static default helper, so the only long this
        // class defines itself is the one in value().
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public long value()
    {
        // Calls the map helper on each invocation and returns its long unchanged, with no caching.
        return UnmodifiableDoubleLongMap._lambda$getIfAbsentPutWithKey$9056ad19$1();
    }
}
