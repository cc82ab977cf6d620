/*
 * One-argument Procedure that binds a UnifiedSetMultimap and a fixed value. value passes both,
 * followed by the element, to a static helper in Iterate. accept and andThen forward to the
 * interface defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.impl.multimap.set.UnifiedSetMultimap;

public final class UnifiedSetMultimapProcedure implements Procedure, Serializable
{
    public final UnifiedSetMultimap multimap;
    /**
     * Set once at construction and sent with every element, so all calls on one instance share the
     * same value.
     */
    public final Object originalValue;

    public UnifiedSetMultimapProcedure(UnifiedSetMultimap multimap, Object originalValue)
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
        Iterate._lambda$null$fbdfb66d$1(
                this.multimap,
                this.originalValue,
                value);
    }
}
