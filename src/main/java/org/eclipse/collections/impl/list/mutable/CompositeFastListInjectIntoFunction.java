/*
 * Two-argument function that folds one FastList into a running value. value passes the wrapped
 * function, the current injected value and the list to CompositeFastList.injectIntoFunction and
 * returns its result, which a caller can feed back as the injected value for the next list.
 */
package org.eclipse.collections.impl.list.mutable;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.Function;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.function.Function2$_CC;

public final class CompositeFastListInjectIntoFunction
        implements Function2, Serializable
{
    /**
     * Element-level fold function fixed at construction and reused for every list.
     */
    public final Function2 function;

    public CompositeFastListInjectIntoFunction(Function2 function)
    {
        this.function = function;
    }

    @Override
    public BiFunction andThen(Function after)
    {
        return BiFunction$_CC.$default$andThen(this, after);
    }

    @Override
    public Object apply(Object injectedValue, Object each)
    {
        // apply goes through the default implementation provided for Function2 instead of calling
        // the helper directly.
        return Function2$_CC.$default$apply(this, injectedValue, each);
    }

    @Override
    public Object value(Object injectedValue, Object each)
    {
        return CompositeFastList.injectIntoFunction(this.function, injectedValue, (FastList) each);
    }
}
