/*
 * Shared, stateless double function that unboxes a Double, so Double.valueOf(2.5) gives 2.5;
 * applyAsDouble reuses the companion default.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.DoubleFunction;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction$_CC;

public final class DoubleUnboxer implements DoubleFunction, Serializable
{
    public static final DoubleUnboxer INSTANCE = new DoubleUnboxer();

    private DoubleUnboxer()
    {
    }

    @Override
    public double applyAsDouble(Object anObject)
    {
        return DoubleFunction$_CC.$default$applyAsDouble(this, anObject);
    }

    @Override
    public double doubleValueOf(Object anObject)
    {
        // Null throws NullPointerException, and a Float or Integer throws ClassCastException
        // because no numeric widening is done.
        return ((Double) anObject).doubleValue();
    }
}
