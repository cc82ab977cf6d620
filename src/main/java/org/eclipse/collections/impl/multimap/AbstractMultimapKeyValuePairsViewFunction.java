/*
 * Shared Function that turns each Pair it receives into the result of a static AbstractMultimap
 * helper for keyValuePairsView. With no fields and a private constructor, INSTANCE is the only
 * object of this class, and serializing it writes no captured state.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.tuple.Pair;

public final class AbstractMultimapKeyValuePairsViewFunction
        implements Function, Serializable
{
    public static final AbstractMultimapKeyValuePairsViewFunction INSTANCE = new AbstractMultimapKeyValuePairsViewFunction();

    private AbstractMultimapKeyValuePairsViewFunction()
    {
    }

    @Override
    public j$.util.function.Function andThen(j$.util.function.Function after)
    {
        return Function$_CC.$default$andThen(this, after);
    }

    @Override
    public Object apply(Object argument1)
    {
        return org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, argument1);
    }

    @Override
    public j$.util.function.Function compose(j$.util.function.Function before)
    {
        return Function$_CC.$default$compose(this, before);
    }

    @Override
    public final Object valueOf(Object argument1)
    {
        return AbstractMultimap._lambda$keyValuePairsView$f35d1aae$1((Pair) argument1);
    }
}
