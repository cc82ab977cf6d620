/*
 * Procedure that hands each element, with a captured MutableSet and the user procedure, to
 * DistinctIterable.eachValue, which decides what happens to that element.
 */
package org.eclipse.collections.impl.lazy;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.set.MutableSet;

public final class DistinctIterableEach implements Procedure, Serializable
{
    /**
     * Shared by every call, so the set's contents build up over one pass; a second pass with the
     * same instance starts with those contents.
     */
    public final MutableSet set;
    public final Procedure procedure;

    public DistinctIterableEach(MutableSet set, Procedure procedure)
    {
        this.set = set;
        this.procedure = procedure;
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
    public final void value(Object each)
    {
        DistinctIterable.eachValue(this.set, this.procedure, each);
    }
}
