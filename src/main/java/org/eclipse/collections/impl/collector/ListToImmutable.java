/*
 * A finishing function that produces an ImmutableList from a MutableList by calling toImmutable_3.
 * Being stateless, it exposes one shared INSTANCE. Composition through andThen and compose is left
 * to the default helpers.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

import org.eclipse.collections.api.list.ImmutableList;
import org.eclipse.collections.api.list.MutableList;

public final class ListToImmutable<T>
        implements j$.util.function.Function<MutableList<T>, ImmutableList<T>>
{
    public static final ListToImmutable INSTANCE = new ListToImmutable();

    private ListToImmutable()
    {
    }

    @Override
    public Function andThen(Function function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final ImmutableList<T> apply(MutableList<T> list)
    {
        // Calls toImmutable_3 rather than toImmutable. The cast on list restates its declared
        // type.
        return ((MutableList<T>) list).toImmutable_3();
    }

    @Override
    public Function compose(Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }
}
