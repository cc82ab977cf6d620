/*
 * Produces an int from a static method of UnmodifiableByteIntMap; unlike the plain supplier above,
 * it calls the method named for getIfAbsentPutWithKey, and it keeps no state.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableByteIntMapIfAbsentPutWithKeySupplier implements IntFunction0, Serializable
{
    /**
     * Single shared object; there are no fields to differ between copies.
     */
    public static final UnmodifiableByteIntMapIfAbsentPutWithKeySupplier INSTANCE = new UnmodifiableByteIntMapIfAbsentPutWithKeySupplier();

    /**
     * Private, so code outside the class goes through INSTANCE.
     */
    private UnmodifiableByteIntMapIfAbsentPutWithKeySupplier()
    {
    }

    /**
     * Delegates to the IntFunction0$_CC static helper, passing this instance.
     */
    @Override
    public int getAsInt()
    {
        return IntFunction0$_CC.$default$getAsInt(this);
    }

    @Override
    public final int value()
    {
        return UnmodifiableByteIntMap._lambda$getIfAbsentPutWithKey$d534a873$1();
    }
}
