/*
 * Holds one element fixed and, for each subset passed in, returns Sets.appendToPowerSet of that
 * element and the subset, so one instance can be mapped across many subsets. valueOf does the
 * work, apply reaches it through the Function default, and andThen and compose chain other
 * functions after or before it.
 */
package org.eclipse.collections.impl.factory;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.set.MutableSet;

/**
 * Used by the power set computation; applies the captured element to each subset.
 */
public final class PowerSetAppendFunction implements Function<MutableSet<Object>, MutableSet<Object>>, Serializable
{
    /**
     * Set once in the constructor and never reassigned, so every call on one instance appends the
     * same element.
     */
    public final Object element;

    public PowerSetAppendFunction(Object element)
    {
        this.element = element;
    }

    @Override
    public <V> j$.util.function.Function<MutableSet<Object>, V> andThen(j$.util.function.Function<? super MutableSet<Object>, ? extends V> function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public MutableSet<Object> apply(MutableSet<Object> object)
    {
        return org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, object);
    }

    @Override
    public <V> j$.util.function.Function<V, MutableSet<Object>> compose(j$.util.function.Function<? super V, ? extends MutableSet<Object>> function)
    {
        return Function$_CC.$default$compose(this, function);
    }

    public final MutableSet<Object> valueOf(MutableSet<Object> object)
    {
        // The captured element is passed first and the incoming subset second; the result is
        // whatever Sets.appendToPowerSet returns for them.
        return Sets.appendToPowerSet(this.element, object);
    }
}
