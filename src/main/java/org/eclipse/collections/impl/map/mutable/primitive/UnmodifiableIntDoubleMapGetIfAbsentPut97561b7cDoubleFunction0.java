/*
 * Wraps another getIfAbsentPut helper of UnmodifiableIntDoubleMap as a serializable
 * DoubleFunction0 with one shared instance and no fields.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableIntDoubleMapGetIfAbsentPut97561b7cDoubleFunction0
        implements DoubleFunction0, Serializable
{
    public static final UnmodifiableIntDoubleMapGetIfAbsentPut97561b7cDoubleFunction0 INSTANCE = new UnmodifiableIntDoubleMapGetIfAbsentPut97561b7cDoubleFunction0();

    private UnmodifiableIntDoubleMapGetIfAbsentPut97561b7cDoubleFunction0()
    {
    }

    /**
     * Delegates getAsDouble to the static $default$getAsDouble in DoubleFunction0$_CC, passing
     * this; no logic lives here.
     */
    @Override
    public double getAsDouble()
    {
        return DoubleFunction0$_CC.$default$getAsDouble(this);
    }

    @Override
    public final double value()
    {
        return UnmodifiableIntDoubleMap._lambda$getIfAbsentPut$97561b7c$1();
    }
}
