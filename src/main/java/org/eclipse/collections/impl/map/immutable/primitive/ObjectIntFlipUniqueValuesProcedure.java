/*
 * Pairs a MutableIntObjectMap with a static method of ImmutableObjectIntHashMap as an
 * ObjectIntProcedure, so each object key and int value visited is passed on together with that
 * map.
 */
package org.eclipse.collections.impl.map.immutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;
import org.eclipse.collections.api.map.primitive.MutableIntObjectMap;

// Forwards each entry to the flipUniqueValues lambda body of ImmutableObjectIntHashMap.
public final class ObjectIntFlipUniqueValuesProcedure implements ObjectIntProcedure, Serializable
{
    /**
     * The procedure never replaces this map, so every call passes the same instance to the method.
     */
    public final MutableIntObjectMap map;

    public ObjectIntFlipUniqueValuesProcedure(MutableIntObjectMap map)
    {
        this.map = map;
    }

    @Override
    public void accept(Object each, int parameter)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, parameter);
    }

    @Override
    public final void value(Object each, int parameter)
    {
        ImmutableObjectIntHashMap._lambda$flipUniqueValues$66d6d4e$1(this.map, each, parameter);
    }
}
