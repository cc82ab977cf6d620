/*
 * Adapts an ObjectIntToObjectFunction and an int array into a one-argument Function for
 * collectWithIndex in ListIterable forms. valueOf forwards the stored pair and the element to a
 * static helper on ListIterable$_CC. andThen, apply and compose use interface defaults.
 */
package org.eclipse.collections.api.list;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.primitive.ObjectIntToObjectFunction;

/**
 * Serves as lambda for collectWithIndex in ListIterable forms
 */
public final class ListIterableCollectWithIndexFunction implements Function, Serializable
{
    public final ObjectIntToObjectFunction f$0;
    /**
     * Held by reference, so the same elements persist across all valueOf calls made on one
     * instance.
     */
    public final int[] f$1;

    /**
     * Stores both arguments as given, without null checks, so a bad argument only shows up when
     * valueOf runs.
     */
    public ListIterableCollectWithIndexFunction(ObjectIntToObjectFunction function, int[] ints)
    {
        this.f$0 = function;
        this.f$1 = ints;
    }

    @Override
    public j$.util.function.Function andThen(j$.util.function.Function after)
    {
        return Function$_CC.$default$andThen(this, after);
    }

    @Override
    public Object apply(Object each)
    {
        return org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, each);
    }

    @Override
    public j$.util.function.Function compose(j$.util.function.Function before)
    {
        return Function$_CC.$default$compose(this, before);
    }

    public Object valueOf(Object each)
    {
        return ListIterable$_CC._lambda$collectWithIndex$b1f538d9$1(f$0, f$1, each);
    }
}
