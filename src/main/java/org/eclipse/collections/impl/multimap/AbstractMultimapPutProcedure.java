/*
 * A one-argument Procedure carrying a target MutableMultimap, a Function2 and a fixed value; each
 * object it receives is forwarded with all three to a static AbstractMultimap helper. The target,
 * function and value stay the same for every call, so applying one instance across a collection
 * repeats that combination for each element.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.multimap.MutableMultimap;

public final class AbstractMultimapPutProcedure
        implements Procedure, Serializable
{
    public final MutableMultimap multimap;
    public final Function2 function;
    public final Object value;

    public AbstractMultimapPutProcedure(MutableMultimap newMultimap, Function2 newFunction, Object newValue)
    {
        this.multimap = newMultimap;
        this.function = newFunction;
        this.value = newValue;
    }

    @Override
    public void accept(Object argument1)
    {
        Procedure$_CC.$default$accept(this, argument1);
    }

    @Override
    public Consumer andThen(Consumer after)
    {
        return Consumer$_CC.$default$andThen(this, after);
    }

    @Override
    public final void value(Object argument1)
    {
        AbstractMultimap._lambda$null$222035ec$1(this.multimap, this.function, this.value, argument1);
    }
}
