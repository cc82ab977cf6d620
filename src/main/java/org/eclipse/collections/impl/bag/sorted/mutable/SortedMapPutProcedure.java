/*
 * Serializable ObjectIntProcedure that records each element as a key in a MutableSortedMap, with
 * its int as the value.
 */
package org.eclipse.collections.impl.bag.sorted.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.map.sorted.MutableSortedMap;

public final class SortedMapPutProcedure
        implements ObjectIntProcedure, Serializable {
    private final MutableSortedMap map;

    public SortedMapPutProcedure(MutableSortedMap map) {
        this.map = map;
    }

    public final void value(Object each, int index) {
        // The int is boxed to Integer, and a key already present has its value replaced, so for
        // duplicate keys the last call wins.
        this.map.put(each, index);
    }
}
