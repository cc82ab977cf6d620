/*
 * Bundles a concurrent map with a target procedure into one serializable Procedure. value passes
 * the map, the procedure and each element to the static _lambda$forEach$3f18cd68$1 on
 * ParallelDistinctListIterable. The map is held by reference, not copied, so every instance built
 * with the same map works against the same contents, including calls made from different threads.
 */
package org.eclipse.collections.impl.lazy.parallel.list;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.map.ConcurrentMutableMap;

@SuppressWarnings("LambdaUnfriendlyMethodOverload")
public final class ParallelDistinctListIterableForEachProcedure implements Procedure<Object>, Serializable
{
    /**
     * Shared, mutable state: entries added through one caller are visible to every holder of this
     * map.
     */
    public final ConcurrentMutableMap<Object, Object> map;
    public final Procedure<? super Object> procedure;

    public ParallelDistinctListIterableForEachProcedure(ConcurrentMutableMap<Object, Object> map, Procedure<? super Object> procedure)
    {
        this.map = map;
        this.procedure = procedure;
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
    public void value(Object each)
    {
        // The call is static, so no ParallelDistinctListIterable instance is involved; all the
        // needed state arrives as arguments.
        ParallelDistinctListIterable._lambda$forEach$3f18cd68$1(this.map, this.procedure, each);
    }
}
