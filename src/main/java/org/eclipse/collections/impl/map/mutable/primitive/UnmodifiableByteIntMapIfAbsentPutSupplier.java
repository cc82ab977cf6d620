/*
 * Produces an int by calling a static method on UnmodifiableByteIntMap, holding no state of its
 * own; one shared serializable instance is exposed.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableByteIntMapIfAbsentPutSupplier implements IntFunction0, Serializable
{
    /**
     * Shared instance; with no fields, one object can serve every caller.
     */
    public static final UnmodifiableByteIntMapIfAbsentPutSupplier INSTANCE = new UnmodifiableByteIntMapIfAbsentPutSupplier();

    /**
     * Private, so callers reach this supplier through INSTANCE.
     */
    private UnmodifiableByteIntMapIfAbsentPutSupplier()
    {
    }

    /**
     * Passes this object to the static helper on IntFunction0$_CC rather than computing anything
     * here.
     */
    @Override
    public int getAsInt()
    {
        return IntFunction0$_CC.$default$getAsInt(this);
    }

    @Override
    public final int value()
    {
        return UnmodifiableByteIntMap._lambda$getIfAbsentPut$c82f6ce4$1();
    }
}
