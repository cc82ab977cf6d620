/*
 * Produces an int from one static method of UnmodifiableCharIntMap; it differs from Supplier2 only
 * in which static method value() calls.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableCharIntMapIfAbsentPutSupplier1 implements IntFunction0, Serializable
{
    /**
     * Shared instance; the class holds no fields.
     */
    public static final UnmodifiableCharIntMapIfAbsentPutSupplier1 INSTANCE = new UnmodifiableCharIntMapIfAbsentPutSupplier1();

    /**
     * Private, so outside code reaches this supplier through INSTANCE.
     */
    private UnmodifiableCharIntMapIfAbsentPutSupplier1()
    {
    }

    /**
     * Delegates to the IntFunction0$_CC static helper with this object.
     */
    @Override
    public int getAsInt()
    {
        return IntFunction0$_CC.$default$getAsInt(this);
    }

    @Override
    public final int value()
    {
        return UnmodifiableCharIntMap._lambda$getIfAbsentPut$ab5b2025$1();
    }
}
