/*
 * Shared Function that wraps a RichIterable with UnmodifiableRichIterable.of, so callers get the
 * unmodifiable wrapper type instead of the collection they passed in. No fields are held, so the
 * single INSTANCE can be reused by every caller.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.RichIterable;
import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.impl.UnmodifiableRichIterable;

public final class UnmodifiableRichIterableFunction
        implements Function, Serializable
{
    public static final UnmodifiableRichIterableFunction INSTANCE = new UnmodifiableRichIterableFunction();

    private UnmodifiableRichIterableFunction()
    {
    }

    @Override
    public java.util.function.Function andThen(java.util.function.Function after)
    {
        return Function$_CC.$default$andThen(this, after);
    }

    @Override
    public Object apply(Object argument1)
    {
        return org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, argument1);
    }

    @Override
    public java.util.function.Function compose(java.util.function.Function before)
    {
        return Function$_CC.$default$compose(this, before);
    }

    @Override
    public final Object valueOf(Object argument1)
    {
        return (RichIterable) UnmodifiableRichIterable.of((RichIterable) argument1);
    }
}
