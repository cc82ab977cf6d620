/*
 * Produces an int through a static method of UnmodifiableCharIntMap, a different one from the
 * method Supplier1 calls, while keeping no state.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableCharIntMapIfAbsentPutSupplier2 implements IntFunction0, Serializable
{
    /**
     * Single shared object; with no fields, reuse is harmless.
     */
    public static final UnmodifiableCharIntMapIfAbsentPutSupplier2 INSTANCE = new UnmodifiableCharIntMapIfAbsentPutSupplier2();

    /**
     * Private, so construction outside the class is blocked.
     */
    private UnmodifiableCharIntMapIfAbsentPutSupplier2()
    {
    }

    /**
     * Forwards this instance to the static helper on IntFunction0$_CC.
     */
    @Override
    public int getAsInt()
    {
        return IntFunction0$_CC.$default$getAsInt(this);
    }

    @Override
    public final int value()
    {
        return UnmodifiableCharIntMap._lambda$getIfAbsentPut$8d9ce30b$1();
    }
}
