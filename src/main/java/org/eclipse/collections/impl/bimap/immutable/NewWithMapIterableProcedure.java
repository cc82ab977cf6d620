/*
 * Adapts a static helper into a serializable two-argument callback: each key/value pair passed to
 * value is forwarded to AbstractImmutableBiMap.newWithMapIterable, together with the HashBiMap
 * captured at construction.
 */
package org.eclipse.collections.impl.bimap.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.impl.bimap.mutable.HashBiMap;

public final class NewWithMapIterableProcedure implements Procedure2<Object, Object>, Serializable
{
    private final HashBiMap map;

    public NewWithMapIterableProcedure(HashBiMap map)
    {
        this.map = map;
    }

    @Override
    public void value(Object key, Object value)
    {
        AbstractImmutableBiMap.newWithMapIterable(this.map, key, value);
    }
}
