/*
 * Serializable callback that forwards each pair it receives to AbstractMutableBiMap.readExternal,
 * together with the UnifiedMap captured at construction.
 */
package org.eclipse.collections.impl.bimap.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.impl.map.mutable.UnifiedMap;

public final class ReadExternalProcedure implements Procedure2<Object, Object>, Serializable
{
    private final UnifiedMap map;

    public ReadExternalProcedure(UnifiedMap map)
    {
        this.map = map;
    }

    @Override
    public void value(Object each, Object parm)
    {
        // The arguments pass through unchanged and in the order received.
        AbstractMutableBiMap.readExternal(this.map, each, parm);
    }
}
