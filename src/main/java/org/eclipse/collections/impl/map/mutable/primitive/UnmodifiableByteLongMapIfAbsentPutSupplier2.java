/*
 * Produces a long from a static method of UnmodifiableByteLongMap, a different one from the method
 * Supplier1 calls, while holding no state.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableByteLongMapIfAbsentPutSupplier2 implements LongFunction0, Serializable
{
    /**
     * Single shared object; with no fields, reuse is harmless.
     */
    public static final UnmodifiableByteLongMapIfAbsentPutSupplier2 INSTANCE = new UnmodifiableByteLongMapIfAbsentPutSupplier2();

    /**
     * Private, so outside code obtains the supplier only through INSTANCE.
     */
    private UnmodifiableByteLongMapIfAbsentPutSupplier2()
    {
    }

    /**
     * Forwards this object to the static helper on LongFunction0$_CC.
     */
    @Override
    public long getAsLong()
    {
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public final long value()
    {
        return UnmodifiableByteLongMap._lambda$getIfAbsentPut$f82d5b91$1();
    }
}
