/*
 * Provides one shared, stateless, serializable two-argument function that combines its arguments
 * into a Pair. value builds the pair through Tuples.pair, apply reaches the same interface through
 * Function2$_CC, and andThen goes through BiFunction$_CC.
 */
package org.eclipse.collections.impl.utility.internal;

import java.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import java.util.function.Function;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.function.Function2$_CC;
import org.eclipse.collections.api.tuple.Pair;
import org.eclipse.collections.impl.tuple.Tuples;

public final class PairFunction2<I1, I2> implements Function2<I1, I2, Pair<I1, I2>>, Serializable
{
    /**
     * With no fields, one shared object serves every pair of element types once callers cast it.
     */
    public static final PairFunction2<?, ?> INSTANCE = new PairFunction2<>();

    private PairFunction2()
    {
    }

    @Override
    public BiFunction andThen(Function function)
    {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public Pair<I1, I2> apply(I1 object1, I2 object2)
    {
        return (Pair<I1, I2>) Function2$_CC.$default$apply(this, object1, object2);
    }

    @Override
    public Pair<I1, I2> value(I1 object1, I2 object2)
    {
        // The arguments keep their order, so value(a, b) gives a pair whose first item is a and
        // whose second item is b.
        return Tuples.pair(object1, object2);
    }
}
