/*
 * A finishing function that produces an ImmutableSet from a MutableSet by calling toImmutable_3.
 * Because it is stateless, one shared INSTANCE exists. The andThen and compose methods are
 * supplied by the default helpers.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

import org.eclipse.collections.api.set.ImmutableSet;
import org.eclipse.collections.api.set.MutableSet;

public final class SetToImmutable<T>
        implements j$.util.function.Function<MutableSet<T>, ImmutableSet<T>>
{
    public static final SetToImmutable INSTANCE = new SetToImmutable();

    private SetToImmutable()
    {
    }

    @Override
    public Function andThen(Function function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final ImmutableSet<T> apply(MutableSet<T> bag)
    {
        // Calls toImmutable_3 rather than toImmutable. The parameter is named bag, but it is a
        // MutableSet, and the cast repeats that type.
        return ((MutableSet<T>) bag).toImmutable_3();
    }

    @Override
    public Function compose(Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }
}
