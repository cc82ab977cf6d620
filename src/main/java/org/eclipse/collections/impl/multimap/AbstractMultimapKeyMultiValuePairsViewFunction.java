/*
 * Stateless Function that maps one Pair to whatever a static AbstractMultimap helper for
 * keyMultiValuePairsView returns. The private constructor leaves INSTANCE as the only object,
 * which works because the class has no fields and so no per-use state.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.tuple.Pair;

public final class AbstractMultimapKeyMultiValuePairsViewFunction
        implements Function, Serializable
{
    public static final AbstractMultimapKeyMultiValuePairsViewFunction INSTANCE = new AbstractMultimapKeyMultiValuePairsViewFunction();

    private AbstractMultimapKeyMultiValuePairsViewFunction()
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
        return AbstractMultimap._lambda$keyMultiValuePairsView$2c3cb291$1((Pair) argument1);
    }
}
