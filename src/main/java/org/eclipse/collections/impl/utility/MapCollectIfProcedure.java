/*
 * Two-argument Procedure that captures a Predicate2, a Function2 and a MutableMap. value forwards
 * all three, with the incoming object and parameter, to a static collectIf helper in MapIterate.
 * accept and andThen come from the Procedure2 and BiConsumer defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.map.MutableMap;

public final class MapCollectIfProcedure implements Procedure2, Serializable
{
    public final Predicate2 predicate;
    public final Function2 function;
    /**
     * Held by reference and given to every value call, so all calls on one instance target the
     * same map object.
     */
    public final MutableMap map;

    public MapCollectIfProcedure(
            Predicate2 predicate,
            Function2 function,
            MutableMap map)
    {
        this.predicate = predicate;
        this.function = function;
        this.map = map;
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
    public void value(Object object, Object parameter)
    {
        // The order is predicate, function, map, then the two call arguments; reordering the
        // captured fields here would change what the helper receives in each position.
        MapIterate._lambda$collectIf$e06c683a$1(
                this.predicate,
                this.function,
                this.map,
                object,
                parameter);
    }
}
