/*
 * Binds a Function2 to a fixed extra argument so it can run as a one-argument Function inside an
 * ImmutableSortedBag operation. valueOf passes the stored function, the bound value and each
 * element to a static helper on ImmutableSortedBag$_CC, and the other methods reuse shared
 * defaults.
 */
package org.eclipse.collections.api.bag.sorted;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function2;

public final class ImmutableSortedBagFlatCollectWithFunction
implements Function, Serializable
{
    public final Function2 function;
    public final Object object;

    public ImmutableSortedBagFlatCollectWithFunction(Function2 function, Object object)
    {
        this.function = function;
        this.object = object;
    }

    @Override
    public j$.util.function.Function andThen(j$.util.function.Function after)
    {
        return Function$_CC.$default$andThen(this, after);
    }

    @Override
    public Object apply(Object object)
    {
        return org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, object);
    }

    @Override
    public j$.util.function.Function compose(j$.util.function.Function before)
    {
        return Function$_CC.$default$compose(this, before);
    }

    @Override
    public final Object valueOf(Object object)
    {
        // this.object is needed because the parameter named object shadows the field; swapping the
        // two would pass the element twice and lose the bound value.
        return ImmutableSortedBag$_CC._lambda$flatCollectWith$39920690$1(function, this.object, object);
    }
}
