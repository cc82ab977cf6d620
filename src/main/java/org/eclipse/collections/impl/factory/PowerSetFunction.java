/*
 * Folds a power set one element at a time: given the power set built so far and the next element,
 * it returns Sets.addToPowerSet of the two. It keeps no state, so the shared INSTANCE serves every
 * step, and apply reaches value through the Function2 default while andThen chains a later
 * function.
 */
package org.eclipse.collections.impl.factory;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.Function;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.function.Function2$_CC;
import org.eclipse.collections.api.set.MutableSet;

/**
 * PowerSetFunction is used by the powerSet() method to combine the power set built so far with the next element.
 */
public final class PowerSetFunction
        implements Function2<MutableSet<Object>, Object, MutableSet<Object>>, Serializable
{
    public static final PowerSetFunction INSTANCE = new PowerSetFunction();

    private PowerSetFunction()
    {
        // Singleton
    }

    @Override
    public <V> BiFunction<MutableSet<Object>, Object, V> andThen(Function<? super MutableSet<Object>, ? extends V> function)
    {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public MutableSet<Object> apply(MutableSet<Object> base, Object element)
    {
        return Function2$_CC.$default$apply(this, base, element);
    }

    public final MutableSet<Object> value(MutableSet<Object> base, Object element)
    {
        // The accumulated base comes first and the new element second, matching the
        // accumulator-then-item order of a left fold.
        return Sets.addToPowerSet(base, element);
    }
}
