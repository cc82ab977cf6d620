/*
 * Adapts a MutableMap into a Procedure2 over an Object key and a BigDecimal value. Each value call
 * hands the held map and both arguments to Collectors2._lambda$null$89b3dae5$1, while accept and
 * andThen go through the default helpers in Procedure2$_CC and BiConsumer$_CC.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;
import java.math.BigDecimal;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.map.MutableMap;

public final class _$$Lambda$Collectors2$Ovfm9yTWvJha8iKlymL1r8GQVoc implements Procedure2<Object, BigDecimal>, Serializable
{
    /**
     * Set once in the constructor; the same map instance is passed on every value call.
     */
    public final MutableMap f$0;

    public _$$Lambda$Collectors2$Ovfm9yTWvJha8iKlymL1r8GQVoc(MutableMap map)
    {
        this.f$0 = map;
    }

    @Override
    public void accept(Object key, BigDecimal value)
    {
        Procedure2$_CC.$default$accept(this, key, value);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(Object key, BigDecimal value)
    {
        // The map goes first, ahead of the key and value, as the static method expects.
        Collectors2._lambda$null$89b3dae5$1(this.f$0, key, value);
    }
}
