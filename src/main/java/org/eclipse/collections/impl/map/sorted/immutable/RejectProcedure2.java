/*
 * Filters key/value pairs into a mutable sorted map, keeping only the pairs that the predicate
 * rejects; it is the exact complement of the select procedure beside it.
 */
package org.eclipse.collections.impl.map.sorted.immutable;

import java.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.map.sorted.MutableSortedMap;

public final class RejectProcedure2
        implements Procedure2, Serializable
{
    public final Predicate2 predicate;
    public final MutableSortedMap map;

    public RejectProcedure2(Predicate2 predicate, MutableSortedMap map)
    {
        this.predicate = predicate;
        this.map = map;
    }

    @Override
    public void accept(Object key, Object value)
    {
        Procedure2$_CC.$default$accept(this, key, value);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public void value(Object key, Object value)
    {
        // Each pair is tested once, and the pair is written only when the predicate answers false;
        // a pair the predicate accepts leaves the map untouched.
        if (!this.predicate.accept(key, value))
        {
            this.map.put(key, value);
        }
    }
}
