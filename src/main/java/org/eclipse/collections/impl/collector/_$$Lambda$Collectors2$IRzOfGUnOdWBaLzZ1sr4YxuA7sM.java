/*
 * Wraps one MutableMapIterable in a serializable two-argument procedure that forwards each key and
 * value, uncast, together with that map to a static Collectors2 method. Both accept and andThen
 * rely on the interface defaults, leaving value as the one method specific to this type.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.map.MutableMapIterable;

public final class _$$Lambda$Collectors2$IRzOfGUnOdWBaLzZ1sr4YxuA7sM implements Procedure2, Serializable
{
    /**
     * Final, so one procedure instance always works against the same map.
     */
    public final MutableMapIterable f$0;

    public _$$Lambda$Collectors2$IRzOfGUnOdWBaLzZ1sr4YxuA7sM(MutableMapIterable map)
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
        // Unlike the BigInteger variant above, the value stays a plain Object, so no cast can fail
        // here.
        Collectors2._lambda$null$ac6a0583$1(this.f$0, key, value);
    }
}
