/*
 * Holds a StringJoiner from the j$.util package and forwards it, with each object and int
 * received, to a static AbstractBag helper as a serializable procedure.
 */
package org.eclipse.collections.impl.bag;

import j$.util.StringJoiner;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class ToStringOfItemToCountProcedure implements ObjectIntProcedure, Serializable
{
    /**
     * The caller's own joiner is kept here, not a copy.
     */
    public final StringJoiner joiner;

    public ToStringOfItemToCountProcedure(StringJoiner joiner)
    {
        this.joiner = joiner;
    }

    @Override
    public void value(Object object, int index)
    {
        AbstractBag._lambda$toStringOfItemToCount$f4bebc29$1(this.joiner, object, index);
    }
}
