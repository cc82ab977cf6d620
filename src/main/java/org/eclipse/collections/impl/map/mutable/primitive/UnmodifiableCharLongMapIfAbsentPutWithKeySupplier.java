/*
 * Produces a long by calling the static UnmodifiableCharLongMap method named for
 * getIfAbsentPutWithKey; it keeps no fields and is serializable.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableCharLongMapIfAbsentPutWithKeySupplier implements LongFunction0, Serializable
{
    /**
     * Shared instance reused wherever this supplier is needed.
     */
    public static final UnmodifiableCharLongMapIfAbsentPutWithKeySupplier INSTANCE = new UnmodifiableCharLongMapIfAbsentPutWithKeySupplier();

    /**
     * Private, so outside code reaches it only through INSTANCE.
     */
    private UnmodifiableCharLongMapIfAbsentPutWithKeySupplier()
    {
    }

    /**
     * Delegates to the LongFunction0$_CC static helper instead of computing here, passing this
     * object.
     */
    @Override
    public long getAsLong()
    {
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public final long value()
    {
        return UnmodifiableCharLongMap._lambda$getIfAbsentPutWithKey$f6663615$1();
    }
}
