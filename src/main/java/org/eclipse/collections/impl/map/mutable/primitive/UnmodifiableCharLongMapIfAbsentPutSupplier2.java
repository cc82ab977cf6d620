/*
 * Produces a long through a static method of UnmodifiableCharLongMap, a different one from the
 * method Supplier1 calls, and holds no state.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableCharLongMapIfAbsentPutSupplier2 implements LongFunction0, Serializable
{
    /**
     * Single shared object; with no fields, reuse is harmless.
     */
    public static final UnmodifiableCharLongMapIfAbsentPutSupplier2 INSTANCE = new UnmodifiableCharLongMapIfAbsentPutSupplier2();

    /**
     * Private, so construction outside the class is blocked.
     */
    private UnmodifiableCharLongMapIfAbsentPutSupplier2()
    {
    }

    /**
     * Forwards this instance to the static helper on LongFunction0$_CC.
     */
    @Override
    public long getAsLong()
    {
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public final long value()
    {
        return UnmodifiableCharLongMap._lambda$getIfAbsentPut$662c18d8$1();
    }
}
