/*
 * One-argument Procedure that pairs a HashBagMultimap with a fixed value. On each value call it
 * passes the multimap, that value and the element to the first of two numbered static helpers in
 * Iterate. accept and andThen reuse the interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.impl.multimap.bag.HashBagMultimap;

public final class HashBagMultimapProcedure implements Procedure, Serializable
{
    public final HashBagMultimap multimap;
    /**
     * It does not change after construction and goes to the helper on every call, while the
     * element varies.
     */
    public final Object originalValue;

    public HashBagMultimapProcedure(HashBagMultimap multimap, Object originalValue)
    {
        this.multimap = multimap;
        this.originalValue = originalValue;
    }

    @Override
    public void accept(Object each)
    {
        Procedure$_CC.$default$accept(this, each);
    }

    @Override
    public Consumer andThen(Consumer consumer)
    {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public void value(Object value)
    {
        Iterate._lambda$null$251ae155$1(
                this.multimap,
                this.originalValue,
                value);
    }
}
