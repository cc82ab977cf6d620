/*
 * Shared Function whose input is a multimap, not a key or value: it asks that AbstractMultimap for
 * a fresh collection through createCollection. The private constructor makes INSTANCE the only
 * object, and with no fields it carries no state between calls.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;

public final class CreateCollectionFunction
        implements Function, Serializable
{
    public static final CreateCollectionFunction INSTANCE = new CreateCollectionFunction();

    private CreateCollectionFunction()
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
        return ((AbstractMultimap) argument1).createCollection();
    }
}
