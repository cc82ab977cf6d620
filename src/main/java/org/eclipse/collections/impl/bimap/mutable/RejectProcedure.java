/*
 * Pairs a Predicate2 with a target HashBiMap in a serializable callback. Each call hands the
 * predicate, the map and both received arguments to AbstractMutableBiMap.reject.
 */
package org.eclipse.collections.impl.bimap.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.Procedure2;

public final class RejectProcedure implements Procedure2<Object, Object>, Serializable
{
    private final Predicate2 predicate;
    private final HashBiMap map;

    public RejectProcedure(Predicate2 predicate, HashBiMap map)
    {
        this.predicate = predicate;
        this.map = map;
    }

    @Override
    public void value(Object each, Object parm)
    {
        // One map instance is shared by every call made on this object.
        AbstractMutableBiMap.reject(this.predicate, this.map, each, parm);
    }
}
