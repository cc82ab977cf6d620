/*
 * A serializable ObjectIntProcedure that copies each key and int pair it receives into the
 * ObjectIntHashMapWithHashingStrategy bound in the constructor, through put. accept forwards
 * through the ObjectIntProcedure$_CC default helper.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class ObjectIntHashMapWithHashingStrategyPutProcedure
        implements ObjectIntProcedure, Serializable
{
    public final ObjectIntHashMapWithHashingStrategy f$0;

    public ObjectIntHashMapWithHashingStrategyPutProcedure(ObjectIntHashMapWithHashingStrategy map)
    {
        this.f$0 = map;
    }

    @Override
    public void accept(Object key, int value)
    {
        ObjectIntProcedure$_CC.$default$accept(this, key, value);
    }

    @Override
    public final void value(Object key, int value)
    {
        // Writes into the bound map itself. How keys are judged equal, and what happens when a key
        // is already present, are decided by that map's put.
        this.f$0.put(key, value);
    }
}
