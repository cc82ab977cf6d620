/*
 * Turns a Function2 and a fixed extra argument into a one-argument Function for flatCollectWith on
 * MutableList. Every valueOf passes the stored function, that argument and the element to a static
 * helper on MutableList$_CC. Composition methods are interface defaults.
 */
package org.eclipse.collections.api.list;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function2;

/**
 * Serves as lambda for flatCollectWith in MutableList
 */
public final class MutableListFlatCollectWithFunction implements Function, Serializable
{
    public final Function2 f$0;
    /**
     * Reused unchanged for every element, so it is shared across all calls on this instance.
     */
    public final Object f$1;

    /**
     * Serializing an instance needs both the function and the parameter to be serializable, since
     * neither field is transient.
     */
    public MutableListFlatCollectWithFunction(Function2 function, Object parameter)
    {
        this.f$0 = function;
        this.f$1 = parameter;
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
        return MutableList$_CC._lambda$flatCollectWith$47779d6c$1(f$0, f$1, each);
    }
}
