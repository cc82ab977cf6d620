/*
 * Adapts a static helper of UnmodifiableIntDoubleMap into a DoubleFunction0 singleton for
 * getIfAbsentPut. value() returns that helper's double, and getAsDouble reaches the interface
 * default via DoubleFunction0$_CC.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction0;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction0$_CC;

public final class UnmodifiableIntDoubleMapGetIfAbsentPut17f0941bDoubleFunction0
        implements DoubleFunction0, Serializable
{
    /**
     * One shared object, built eagerly; because the class is final and has no fields, reusing it
     * cannot carry state from one call to the next.
     */
    public static final UnmodifiableIntDoubleMapGetIfAbsentPut17f0941bDoubleFunction0 INSTANCE = new UnmodifiableIntDoubleMapGetIfAbsentPut17f0941bDoubleFunction0();

    private UnmodifiableIntDoubleMapGetIfAbsentPut17f0941bDoubleFunction0()
    {
    }

    @Override
    public double getAsDouble()
    {
        return DoubleFunction0$_CC.$default$getAsDouble(this);
    }

    @Override
    public final double value()
    {
        return UnmodifiableIntDoubleMap._lambda$getIfAbsentPut$17f0941b$1();
    }
}
