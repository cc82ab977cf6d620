/*
 * Shared, stateless int function that unboxes an Integer, so Integer.valueOf(7) gives 7;
 * applyAsInt reuses the companion default.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;

public final class IntegerUnboxer implements IntFunction, Serializable
{
    public static final IntegerUnboxer INSTANCE = new IntegerUnboxer();

    private IntegerUnboxer()
    {
    }

    @Override
    public int applyAsInt(Object anObject)
    {
        return IntFunction$_CC.$default$applyAsInt(this, anObject);
    }

    @Override
    public int intValueOf(Object anObject)
    {
        // Null throws NullPointerException, and a Short or Long throws ClassCastException because
        // no numeric conversion is done.
        return ((Integer) anObject).intValue();
    }
}
