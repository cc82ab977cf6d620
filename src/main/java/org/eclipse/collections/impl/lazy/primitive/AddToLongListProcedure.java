/*
 * Adapts a MutableLongList into a LongProcedure that appends each long it receives to that list.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.list.primitive.MutableLongList;

public final class AddToLongListProcedure implements LongProcedure, Serializable
{
    public final MutableLongList list;

    public AddToLongListProcedure(MutableLongList list)
    {
        // The list is kept by reference, so the caller sees every add made through value.
        this.list = list;
    }

    @Override
    public final void value(long each)
    {
        this.list.add(each);
    }
}
