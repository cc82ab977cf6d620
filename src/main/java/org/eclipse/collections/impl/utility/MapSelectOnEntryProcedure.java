/*
 * Procedure2 that joins a Predicate2 and another Procedure2 by handing both, plus each key and
 * value, to a static selectMapOnEntry helper in MapIterate. accept and andThen are interface
 * defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;

public final class MapSelectOnEntryProcedure implements Procedure2, Serializable
{
    public final Predicate2 predicate;
    /**
     * Because the downstream target is itself a Procedure2, holders like this one can be given as
     * the procedure of another.
     */
    public final Procedure2 procedure;

    public MapSelectOnEntryProcedure(Predicate2 predicate, Procedure2 procedure)
    {
        this.predicate = predicate;
        this.procedure = procedure;
    }

    @Override
    public void accept(Object argument1, Object argument2)
    {
        Procedure2$_CC.$default$accept(this, argument1, argument2);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public void value(Object key, Object value)
    {
        MapIterate._lambda$selectMapOnEntry$ff67bc31$1(
                this.predicate,
                this.procedure,
                key,
                value);
    }
}
