/*
 * Produces a long from one static method of UnmodifiableCharLongMap; it differs from Supplier2
 * only in which static method value() calls.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableCharLongMapIfAbsentPutSupplier1 implements LongFunction0, Serializable
{
    /**
     * Shared instance; the class carries no fields.
     */
    public static final UnmodifiableCharLongMapIfAbsentPutSupplier1 INSTANCE = new UnmodifiableCharLongMapIfAbsentPutSupplier1();

    /**
     * Private, so outside code obtains the supplier through INSTANCE.
     */
    private UnmodifiableCharLongMapIfAbsentPutSupplier1()
    {
    }

    /**
     * Passes this object to the LongFunction0$_CC static helper rather than computing here.
     */
    @Override
    public long getAsLong()
    {
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public final long value()
    {
        return UnmodifiableCharLongMap._lambda$getIfAbsentPut$c2e4fe52$1();
    }
}
