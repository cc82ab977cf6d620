/*
 * Procedure2 that captures a one-argument Predicate and a Procedure2. It passes both, with each
 * key and value, to a static selectMapOnKey helper in MapIterate. accept and andThen come from the
 * Procedure2 and BiConsumer defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;

public final class MapSelectOnKeyProcedure implements Procedure2, Serializable
{
    /**
     * This is a one-argument Predicate rather than a Predicate2, yet the helper still receives
     * both the key and the value.
     */
    public final Predicate predicate;
    public final Procedure2 procedure;

    public MapSelectOnKeyProcedure(Predicate predicate, Procedure2 procedure)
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
        MapIterate._lambda$selectMapOnKey$7c2caeda$1(
                this.predicate,
                this.procedure,
                key,
                value);
    }
}
