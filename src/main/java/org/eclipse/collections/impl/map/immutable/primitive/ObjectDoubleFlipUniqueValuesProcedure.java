/*
 * Pairs a MutableDoubleObjectMap with a static method of ImmutableObjectDoubleHashMap as an
 * ObjectDoubleProcedure, so a walk over object-to-double entries feeds each pair, along with the
 * map, to that method.
 */
package org.eclipse.collections.impl.map.immutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectDoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectDoubleProcedure$_CC;
import org.eclipse.collections.api.map.primitive.MutableDoubleObjectMap;

// Forwards each entry to the flipUniqueValues lambda body of ImmutableObjectDoubleHashMap.
public final class ObjectDoubleFlipUniqueValuesProcedure implements ObjectDoubleProcedure, Serializable
{
    public final MutableDoubleObjectMap map;

    public ObjectDoubleFlipUniqueValuesProcedure(MutableDoubleObjectMap map)
    {
        this.map = map;
    }

    @Override
    public void accept(Object each, double parameter)
    {
        ObjectDoubleProcedure$_CC.$default$accept(this, each, parameter);
    }

    @Override
    public final void value(Object each, double parameter)
    {
        // The map goes first, then the key and its double value, in the order the method takes
        // them.
        ImmutableObjectDoubleHashMap._lambda$flipUniqueValues$71a43b22$1(this.map, each, parameter);
    }
}
