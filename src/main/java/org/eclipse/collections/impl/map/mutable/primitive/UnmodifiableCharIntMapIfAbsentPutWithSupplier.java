/*
 * Produces an int from the static UnmodifiableCharIntMap method named for getIfAbsentPutWith; the
 * class is stateless and serializable.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableCharIntMapIfAbsentPutWithSupplier implements IntFunction0, Serializable
{
    /**
     * Shared instance; with no fields, one object can serve all callers.
     */
    public static final UnmodifiableCharIntMapIfAbsentPutWithSupplier INSTANCE = new UnmodifiableCharIntMapIfAbsentPutWithSupplier();

    /**
     * Private, so callers use INSTANCE instead of constructing one.
     */
    private UnmodifiableCharIntMapIfAbsentPutWithSupplier()
    {
    }

    /**
     * Delegates to the static helper on IntFunction0$_CC, passing this instance.
     */
    @Override
    public int getAsInt()
    {
        return IntFunction0$_CC.$default$getAsInt(this);
    }

    @Override
    public final int value()
    {
        return UnmodifiableCharIntMap._lambda$getIfAbsentPutWith$a147c4fe$1();
    }
}
