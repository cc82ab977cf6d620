/*
 * Acts as a stateless LongFunction0 whose value comes from a separate static helper on
 * UnmodifiableShortLongMap. The value method calls that helper, and getAsLong goes through the
 * interface's default implementation.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableShortLongMapGetIfAbsentPutOtherFunction0 implements LongFunction0, Serializable
{
    /**
     * This is the only instance, since the constructor is private and the object carries no
     * fields, so sharing it is sufficient.
     */
    public static final UnmodifiableShortLongMapGetIfAbsentPutOtherFunction0 INSTANCE = new UnmodifiableShortLongMapGetIfAbsentPutOtherFunction0();

    private UnmodifiableShortLongMapGetIfAbsentPutOtherFunction0()
    {
    }

    @Override
    public long getAsLong()
    {
        return LongFunction0$_CC.$default$getAsLong(this);
    }

    @Override
    public final long value()
    {
        return UnmodifiableShortLongMap._lambda$getIfAbsentPut$6e5f2a62$1();
    }
}
