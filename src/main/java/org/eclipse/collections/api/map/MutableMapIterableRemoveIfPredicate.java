/*
 * Adapts a key-value Predicate2 into a java.util.function.Predicate over Map.Entry, so an
 * entry-based removeIf can apply a two-argument test. test unpacks each entry into its key and
 * value, and and, negate and or use the standard default combinators.
 */
package org.eclipse.collections.api.map;

import java.util.function.Predicate;
import j$.util.function.Predicate$_CC;

import java.util.Map;

import org.eclipse.collections.api.block.predicate.Predicate2;

public final class MutableMapIterableRemoveIfPredicate<K, V> implements Predicate<Map.Entry<K, V>>
{
    public final Predicate2<? super K, ? super V> predicate;

    public MutableMapIterableRemoveIfPredicate(Predicate2<? super K, ? super V> predicate)
    {
        this.predicate = predicate;
    }

    @Override
    public boolean test(Map.Entry<K, V> entry)
    {
        // The key goes first and the value second, the order Predicate2 declares.
        return this.predicate.accept(entry.getKey(), entry.getValue());
    }

    @Override
    public Predicate and(Predicate other)
    {
        return Predicate$_CC.$default$and(this, other);
    }

    @Override
    public Predicate negate()
    {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public Predicate or(Predicate other)
    {
        return Predicate$_CC.$default$or(this, other);
    }
}
