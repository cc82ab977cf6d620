/*
 * Writes each key/double pair it receives into a shared ObjectDoubleHashMapWithHashingStrategy,
 * exposing insertion as an ObjectDoubleProcedure. The value method does the put, and accept falls
 * back on the interface's default implementation.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectDoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectDoubleProcedure$_CC;

public final class ObjectDoubleHashMapWithHashingStrategyPutProcedure implements ObjectDoubleProcedure, Serializable
{
    public final ObjectDoubleHashMapWithHashingStrategy map;

    public ObjectDoubleHashMapWithHashingStrategyPutProcedure(ObjectDoubleHashMapWithHashingStrategy map)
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
        // Whether two keys count as the same is decided by the target map's own matching rule, so
        // a repeated key replaces the earlier value.
        this.map.put(key, value);
    }
}
