/*
 * Groups each distinct element under every key its function returns, putting as many copies of the
 * element as its count under each key.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.multimap.MutableMultimap;

final class GroupByEachProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;
    private final Function function;
    private final MutableMultimap multimap;

    GroupByEachProcedure(Function function, MutableMultimap multimap)
    {
        this.function = function;
        this.multimap = multimap;
    }

    public void value(Object each, int index)
    {
        Iterable iterable = (Iterable) this.function.valueOf(each);
        // One list of count copies is built once and reused for every key: count 2 with keys a and
        // b puts two copies under a and two under b, and a key repeated in the iterable receives
        // the copies again.
        List list = Collections.nCopies(index, each);
        for (Object anIterable : iterable)
        {
            this.multimap.putAll(anIterable, list);
        }
    }
}
