/*
 * Adapts a two-argument function and one fixed parameter into a one-argument Function, so each
 * element reaching valueOf is passed, with both stored values, to a static RichIterable helper.
 * The fields are set once in the constructor and never change, so one instance can serve every
 * element of a collection.
 */
package org.eclipse.collections.api;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function2;

// Captured form of a flatCollectWith lambda in RichIterable.
public final class _$$Lambda$RichIterable$Z8b97T6yC0pLS_6pJTIm8pAZHcA implements Function, Serializable
{
    /**
     * Applied to each element together with f$1; the constructor does not check either field for
     * null.
     */
    public final Function2 f$0;
    public final Object f$1;

    public _$$Lambda$RichIterable$Z8b97T6yC0pLS_6pJTIm8pAZHcA(Function2 function, Object parameter)
    {
        this.f$0 = function;
        this.f$1 = parameter;
    }

    @Override
    public j$.util.function.Function andThen(j$.util.function.Function function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    /**
     * Routes through the interface's default apply, which forwards to valueOf, so both entry
     * points give the same result.
     */
    @Override
    public Object apply(Object each)
    {
        return org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, each);
    }

    @Override
    public j$.util.function.Function compose(j$.util.function.Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }

    @Override
    public final Object valueOf(Object each)
    {
        return RichIterable._lambda$flatCollectWith$6ae0f873$1(this.f$0, this.f$1, each);
    }
}
