/*
 * Binds a Function2 and one fixed Object into a single-argument Function. valueOf passes both,
 * along with each incoming element, to a static LazyIterable$_CC helper and returns whatever that
 * helper returns. The apply, andThen and compose overrides delegate to the matching default
 * helpers with this instance.
 */
package org.eclipse.collections.api;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function2;

public final class LazyIterableFlatCollectWithFunction
        implements Function, Serializable
{
    /**
     * Both fields use raw types, so nothing checks at compile time that the fixed object or the
     * elements match what the Function2 expects. Any mismatch can only appear at run time inside
     * the helper call.
     */
    public final Function2 function;
    public final Object object;

    public LazyIterableFlatCollectWithFunction(Function2 function, Object object)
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
    public Object apply(Object each)
    {
        return org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, each);
    }

    @Override
    public j$.util.function.Function compose(j$.util.function.Function before)
    {
        return Function$_CC.$default$compose(this, before);
    }

    @Override
    public final Object valueOf(Object each)
    {
        return LazyIterable$_CC._lambda$flatCollectWith$42fc79$1(this.function, this.object, each);
    }
}
