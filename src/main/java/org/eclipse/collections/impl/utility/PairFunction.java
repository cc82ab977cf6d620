/*
 * Stateless Function2 that turns its two arguments, in order, into a pair via Tuples.pair, and
 * exposes one shared instance.
 */
package org.eclipse.collections.impl.utility;

import java.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import java.util.function.Function;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.function.Function2$_CC;
import org.eclipse.collections.impl.tuple.Tuples;

public final class PairFunction implements Function2, Serializable
{
    /**
     * Shared instance; because the constructor is private, callers use this one, which works since
     * the object has no state.
     */
    public static final PairFunction INSTANCE = new PairFunction();

    private PairFunction()
    {
    }

    @Override
    public BiFunction andThen(Function after)
    {
        return BiFunction$_CC.$default$andThen(this, after);
    }

    @Override
    public Object apply(Object each1, Object each2)
    {
        return Function2$_CC.$default$apply(this, each1, each2);
    }

    @Override
    public Object value(Object each1, Object each2)
    {
        // For example, value("a", 1) yields a pair whose first element is "a" and whose second is
        // 1.
        return Tuples.pair(each1, each2);
    }
}
