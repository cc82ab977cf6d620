/*
 * Copies every key/value pair it receives, unchanged, into a tree-backed sorted map, so iterating
 * a source map through it produces a sorted copy.
 */
package org.eclipse.collections.impl.map.sorted.immutable;

import java.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.impl.map.sorted.mutable.TreeSortedMap;

public final class PutProcedure2
        implements Procedure2, Serializable
{
    public final TreeSortedMap map;

    public PutProcedure2(TreeSortedMap map)
    {
        this.map = map;
    }

    @Override
    public void accept(Object object1, Object object2)
    {
        Procedure2$_CC.$default$accept(this, object1, object2);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public void value(Object object1, Object object2)
    {
        // Keys that compare as equal under the tree's ordering collapse into one entry, and the
        // last value put for them wins.
        this.map.put(object1, object2);
    }
}
