/*
 * Lets a MutableIntList be filled through the IntProcedure interface: each int handed to value is
 * added to the list kept in the field. No null check is made, so a null list is accepted by the
 * constructor and fails only when value runs.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;
import org.eclipse.collections.api.list.primitive.MutableIntList;

public final class IntListAddProcedure
        implements IntProcedure, Serializable
{
    public final MutableIntList list;

    public IntListAddProcedure(MutableIntList list)
    {
        this.list = list;
    }

    @Override
    public void accept(int each)
    {
        IntProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public IntConsumer andThen(IntConsumer consumer)
    {
        return IntConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(int each)
    {
        // add appends, so passing 5 and then 5 again leaves two entries of 5 at the end of the
        // list.
        this.list.add(each);
    }
}
