/*
 * A serializable ObjectLongProcedure that copies each key and long pair it receives into the
 * ObjectLongHashMapWithHashingStrategy bound in the constructor, through put. accept forwards
 * through the ObjectLongProcedure$_CC default helper.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectLongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectLongProcedure$_CC;

public final class ObjectLongHashMapWithHashingStrategyPutProcedure
        implements ObjectLongProcedure, Serializable
{
    public final ObjectLongHashMapWithHashingStrategy f$0;

    public ObjectLongHashMapWithHashingStrategyPutProcedure(ObjectLongHashMapWithHashingStrategy map)
    {
        this.f$0 = map;
    }

    @Override
    public void accept(Object key, long value)
    {
        ObjectLongProcedure$_CC.$default$accept(this, key, value);
    }

    @Override
    public final void value(Object key, long value)
    {
        // Writes into the bound map itself. How keys are judged equal, and what happens when a key
        // is already present, are decided by that map's put.
        this.f$0.put(key, value);
    }
}
