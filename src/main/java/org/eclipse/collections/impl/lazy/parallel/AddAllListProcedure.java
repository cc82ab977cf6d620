/*
 * Stateless two-argument procedure that appends every element of a FastList onto a MutableList, so
 * callers can merge partial list results through the shared INSTANCE.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.list.MutableList;
import org.eclipse.collections.impl.list.mutable.FastList;

public final class AddAllListProcedure implements Procedure2<MutableList<Object>, FastList<Object>>, Serializable
{
    public static final AddAllListProcedure INSTANCE = new AddAllListProcedure();

    /**
     * Private so that other classes use the shared INSTANCE instead of creating their own.
     */
    private AddAllListProcedure()
    {
    }

    @Override
    public void value(MutableList<Object> list, FastList<Object> other)
    {
        list.addAll(other);
    }
}
