/*
 * Packages a static helper of UnmodifiableFloatLongMap's getIfAbsentPutWith path as a
 * LongFunction0 singleton with no fields. value() forwards to that helper directly.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongFunction0;
import org.eclipse.collections.api.block.function.primitive.LongFunction0$_CC;

public final class UnmodifiableFloatLongMapGetIfAbsentPutWithLongFunction0
        implements LongFunction0, Serializable
{
    public static final UnmodifiableFloatLongMapGetIfAbsentPutWithLongFunction0 INSTANCE = new UnmodifiableFloatLongMapGetIfAbsentPutWithLongFunction0();

    private UnmodifiableFloatLongMapGetIfAbsentPutWithLongFunction0()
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
        // The helper takes nothing from this object, so any instance, including a deserialized
        // copy, behaves the same.
        return UnmodifiableFloatLongMap._lambda$getIfAbsentPutWith$f6f1a4fa$1();
    }
}
