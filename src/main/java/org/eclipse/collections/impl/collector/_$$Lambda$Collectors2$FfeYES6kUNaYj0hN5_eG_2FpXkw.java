/*
 * Binds one MutableMap into a serializable two-argument procedure that hands each key and
 * BigInteger value, together with that map, to a static Collectors2 method. Both accept and
 * andThen fall back to shared interface defaults, so value is the only method with behavior
 * specific to this type.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;
import java.math.BigInteger;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.map.MutableMap;

public final class _$$Lambda$Collectors2$FfeYES6kUNaYj0hN5_eG_2FpXkw implements Procedure2, Serializable
{
    /**
     * Final, so every call on this instance targets the same map.
     */
    public final MutableMap f$0;

    public _$$Lambda$Collectors2$FfeYES6kUNaYj0hN5_eG_2FpXkw(MutableMap map)
    {
        this.f$0 = map;
    }

    @Override
    public void accept(Object key, Object value)
    {
        Procedure2$_CC.$default$accept(this, key, value);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(Object key, Object value)
    {
        // A value that is not a BigInteger fails this cast with ClassCastException.
        Collectors2._lambda$null$3f13c798$1(this.f$0, key, (BigInteger) value);
    }
}
