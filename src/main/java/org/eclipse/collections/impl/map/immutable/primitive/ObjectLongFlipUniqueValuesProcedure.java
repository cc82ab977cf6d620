/*
 * Combines a MutableLongObjectMap with a static method of ImmutableObjectLongHashMap into an
 * ObjectLongProcedure that hands every visited key and long value, plus the map, to that method.
 */
package org.eclipse.collections.impl.map.immutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectLongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectLongProcedure$_CC;
import org.eclipse.collections.api.map.primitive.MutableLongObjectMap;

// Forwards each entry to the flipUniqueValues lambda body of ImmutableObjectLongHashMap.
public final class ObjectLongFlipUniqueValuesProcedure implements ObjectLongProcedure, Serializable
{
    public final MutableLongObjectMap map;

    public ObjectLongFlipUniqueValuesProcedure(MutableLongObjectMap map)
    {
        this.map = map;
    }

    @Override
    public void accept(Object each, long parameter)
    {
        ObjectLongProcedure$_CC.$default$accept(this, each, parameter);
    }

    @Override
    public final void value(Object each, long parameter)
    {
        // The order is map, key, then value, matching the method's parameters. Swapping key and
        // value would not compile, because they differ in type.
        ImmutableObjectLongHashMap._lambda$flipUniqueValues$10be8d41$1(this.map, each, parameter);
    }
}
