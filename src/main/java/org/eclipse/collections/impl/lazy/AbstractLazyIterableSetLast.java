/*
 * Procedure that passes each object it receives, together with a captured Object array, to
 * AbstractLazyIterable.setLast, so iterating a lazy iterable with it leaves in that array whatever
 * setLast stores.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

public final class AbstractLazyIterableSetLast implements Procedure, Serializable
{
    /**
     * Kept as the same array the constructor received, not a copy, so writes made through setLast
     * are visible to the caller that built this procedure.
     */
    public final Object[] objects;

    public AbstractLazyIterableSetLast(Object[] objects)
    {
        this.objects = objects;
    }

    @Override
    public void accept(Object each)
    {
        Procedure$_CC.$default$accept(this, each);
    }

    @Override
    public Consumer andThen(Consumer after)
    {
        return Consumer$_CC.$default$andThen(this, after);
    }

    @Override
    public final void value(Object object)
    {
        AbstractLazyIterable.setLast(this.objects, object);
    }
}
