/*
 * Exposes a static helper of UnmodifiableDoubleIntMap as a serializable IntFunction0 with no
 * state, created once and reused wherever such a function is needed.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableDoubleIntMapGetIfAbsentPutWithKeySupplier implements IntFunction0, Serializable
{
    public static final UnmodifiableDoubleIntMapGetIfAbsentPutWithKeySupplier INSTANCE =
            new UnmodifiableDoubleIntMapGetIfAbsentPutWithKeySupplier();

    private UnmodifiableDoubleIntMapGetIfAbsentPutWithKeySupplier()
    {
    }

    @Override
    public int getAsInt()
    {
        // Passes this instance to the interface's static default helper, so the only int this
        // class defines itself comes from value().
        return IntFunction0$_CC.$default$getAsInt(this);
    }

    @Override
    public int value()
    {
        // Runs the map helper on each call and returns its result as is.
        return UnmodifiableDoubleIntMap._lambda$getIfAbsentPutWithKey$c0413908$1();
    }
}
