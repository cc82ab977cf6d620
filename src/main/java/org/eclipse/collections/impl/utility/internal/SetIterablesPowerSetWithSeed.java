/*
 * Provides one shared, stateless, serializable two-argument step that takes the set of sets built
 * so far and one more element and returns a set of sets. value hands both arguments to
 * SetIterables._lambda$powerSetWithSeed$d605c7b6$1, and apply and andThen go through the
 * Function2$_CC and BiFunction$_CC helpers.
 */
package org.eclipse.collections.impl.utility.internal;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.Function;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.function.Function2$_CC;
import org.eclipse.collections.api.set.MutableSet;

public final class SetIterablesPowerSetWithSeed<T>
        implements Function2<MutableSet<MutableSet<T>>, T, MutableSet<MutableSet<T>>>, Serializable
{
    public static final SetIterablesPowerSetWithSeed<?> INSTANCE = new SetIterablesPowerSetWithSeed<>();

    private SetIterablesPowerSetWithSeed()
    {
    }

    @Override
    public BiFunction andThen(Function function)
    {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public MutableSet<MutableSet<T>> apply(MutableSet<MutableSet<T>> sofar, T each)
    {
        return (MutableSet<MutableSet<T>>) Function2$_CC.$default$apply(this, sofar, each);
    }

    @Override
    public MutableSet<MutableSet<T>> value(MutableSet<MutableSet<T>> sofar, T each)
    {
        // The result has the same type as sofar, so a fold can feed it back as the next sofar, one
        // element at a time.
        return (MutableSet<MutableSet<T>>) SetIterables._lambda$powerSetWithSeed$d605c7b6$1(sofar, each);
    }
}
