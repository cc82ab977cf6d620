/*
 * Produces a double by calling a static method of UnmodifiableCharDoubleMap, a different one from
 * the method Supplier1 calls; it is stateless and serializable.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableCharDoubleMapIfAbsentPutSupplier2 implements DoubleFunction0, Serializable
{
    /**
     * Shared instance; with no fields, one object serves all callers.
     */
    public static final UnmodifiableCharDoubleMapIfAbsentPutSupplier2 INSTANCE = new UnmodifiableCharDoubleMapIfAbsentPutSupplier2();

    /**
     * Private, so construction outside the class is blocked.
     */
    private UnmodifiableCharDoubleMapIfAbsentPutSupplier2()
    {
    }

    /**
     * Forwards this instance to the static helper on DoubleFunction0$_CC rather than computing
     * here.
     */
    @Override
    public double getAsDouble()
    {
        return DoubleFunction0$_CC.$default$getAsDouble(this);
    }

    @Override
    public final double value()
    {
        return UnmodifiableCharDoubleMap._lambda$getIfAbsentPut$794abd61$1();
    }
}
