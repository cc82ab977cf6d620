/*
 * Combines two arguments into a Pair through Tuples.pair, as a stateless function shared through
 * INSTANCE. value does the work, apply reaches it through the Function2 default so BiFunction
 * callers get the same pair, and andThen applies a further function to that pair.
 */
package org.eclipse.collections.impl.factory;

import java.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import java.util.function.Function;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.function.Function2$_CC;
import org.eclipse.collections.impl.tuple.Tuples;

/**
 * PairFunction is a Function2 that returns a Pair instance.
 */
public final class PairFunction
        implements Function2<Object, Object, Object>, Serializable
{
    public static final PairFunction INSTANCE = new PairFunction();

    private PairFunction()
    {
        // Singleton
    }

    @Override
    public <V> BiFunction<Object, Object, V> andThen(Function<? super Object, ? extends V> function)
    {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public Object apply(Object a, Object b)
    {
        return Function2$_CC.$default$apply(this, a, b);
    }

    public final Object value(Object a, Object b)
    {
        // Argument order is kept: a becomes the pair's first element and b its second.
        return Tuples.pair(a, b);
    }
}
