/*
 * Captures a MutableMultimap and one key so that every object given to accept reaches a static
 * Collectors2 method together with that same pair.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import org.eclipse.collections.api.multimap.MutableMultimap;

public final class _$$Lambda$Collectors2$GhzYmPXlMtt4GGelIMXvSEg1Wsc implements Consumer
{
    public final Object f$1;
    public final MutableMultimap f$0;

    public _$$Lambda$Collectors2$GhzYmPXlMtt4GGelIMXvSEg1Wsc(MutableMultimap multimap, Object key)
    {
        this.f$0 = multimap;
        this.f$1 = key;
    }

    @Override
    public final void accept(Object o)
    {
        // The multimap in f$0 goes first and the key in f$1 second, the reverse of their field
        // order.
        Collectors2._lambda$null$31(this.f$0, this.f$1, o);
    }

    @Override
    public Consumer andThen(Consumer consumer)
    {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
