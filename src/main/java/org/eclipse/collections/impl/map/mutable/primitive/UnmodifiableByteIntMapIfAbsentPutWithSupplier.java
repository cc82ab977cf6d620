/*
 * Produces an int by calling the static UnmodifiableByteIntMap method named for
 * getIfAbsentPutWith; it holds no fields and can be serialized.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableByteIntMapIfAbsentPutWithSupplier implements IntFunction0, Serializable
{
    /**
     * Shared instance that callers reuse instead of constructing their own.
     */
    public static final UnmodifiableByteIntMapIfAbsentPutWithSupplier INSTANCE = new UnmodifiableByteIntMapIfAbsentPutWithSupplier();

    /**
     * Private, so construction outside the class is blocked.
     */
    private UnmodifiableByteIntMapIfAbsentPutWithSupplier()
    {
    }

    /**
     * Sends this object to the static helper on IntFunction0$_CC.
     */
    @Override
    public int getAsInt()
    {
        return IntFunction0$_CC.$default$getAsInt(this);
    }

    @Override
    public final int value()
    {
        return UnmodifiableByteIntMap._lambda$getIfAbsentPutWith$68bef6fd$1();
    }
}
