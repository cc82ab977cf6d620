/*
 * Puts each key/value pair it receives into a shared ObjectDoubleHashMap, so pair-wise iteration
 * can copy entries into that map. The value method stores the pair, and accept defers to the
 * interface's default.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectDoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectDoubleProcedure$_CC;

public final class ObjectDoubleHashMapPutProcedure implements ObjectDoubleProcedure, Serializable
{
    public final ObjectDoubleHashMap map;

    public ObjectDoubleHashMapPutProcedure(ObjectDoubleHashMap map)
    {
        this.map = map;
    }

    @Override
    public void accept(Object key, double value)
    {
        ObjectDoubleProcedure$_CC.$default$accept(this, key, value);
    }

    @Override
    public final void value(Object key, double value)
    {
        // A key already present has its value overwritten, so the last pair seen for a key wins.
        this.map.put(key, value);
    }
}
