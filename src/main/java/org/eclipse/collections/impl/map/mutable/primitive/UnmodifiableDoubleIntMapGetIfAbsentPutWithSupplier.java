/*
 * Packages a static helper of UnmodifiableDoubleIntMap as a field-free, serializable IntFunction0
 * singleton, so using it needs no setup and no particular call order.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableDoubleIntMapGetIfAbsentPutWithSupplier implements IntFunction0, Serializable
{
    /**
     * A single shared object is enough, because there is no data that could differ between uses.
     */
    public static final UnmodifiableDoubleIntMapGetIfAbsentPutWithSupplier INSTANCE =
            new UnmodifiableDoubleIntMapGetIfAbsentPutWithSupplier();

    private UnmodifiableDoubleIntMapGetIfAbsentPutWithSupplier()
    {
    }

    @Override
    public int getAsInt()
    {
        return IntFunction0$_CC.$default$getAsInt(this);
    }

    @Override
    public int value()
    {
        // Whatever int the map helper produces is returned unchanged; this class adds no checks.
        return UnmodifiableDoubleIntMap._lambda$getIfAbsentPutWith$d9d092ff$1();
    }
}
