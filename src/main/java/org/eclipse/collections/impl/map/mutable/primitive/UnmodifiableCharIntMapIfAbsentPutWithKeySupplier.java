/*
 * Produces an int by calling the static UnmodifiableCharIntMap method named for
 * getIfAbsentPutWithKey; it keeps no fields and can be serialized.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableCharIntMapIfAbsentPutWithKeySupplier implements IntFunction0, Serializable
{
    /**
     * Shared instance handed to every caller that needs this supplier.
     */
    public static final UnmodifiableCharIntMapIfAbsentPutWithKeySupplier INSTANCE = new UnmodifiableCharIntMapIfAbsentPutWithKeySupplier();

    /**
     * Private, so outside code goes through INSTANCE.
     */
    private UnmodifiableCharIntMapIfAbsentPutWithKeySupplier()
    {
    }

    /**
     * Hands this object to the IntFunction0$_CC static helper instead of computing here.
     */
    @Override
    public int getAsInt()
    {
        return IntFunction0$_CC.$default$getAsInt(this);
    }

    @Override
    public final int value()
    {
        return UnmodifiableCharIntMap._lambda$getIfAbsentPutWithKey$1556d104$1();
    }
}
