/*
 * Exposes an AbstractLazyLongIterable as a serializable LongPredicate whose accept calls back into
 * a method on that iterable for each long. and, negate, or and test are each delegated to static
 * helpers that receive this instance.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class AbstractLazyLongIterableContainsAllPredicate
        implements LongPredicate, Serializable
{
    /**
     * Final and set only in the constructor; not null-checked, so a null iterable fails in accept.
     * Serialization of this object writes the iterable too.
     */
    public final AbstractLazyLongIterable f$0;

    public AbstractLazyLongIterableContainsAllPredicate(AbstractLazyLongIterable newIterable)
    {
        this.f$0 = newIterable;
    }

    /**
     * Forwards each to _lambda$containsAll$65b65144$1$AbstractLazyLongIterable on the held
     * iterable and returns what it returns.
     */
    @Override
    public boolean accept(long each)
    {
        return this.f$0._lambda$containsAll$65b65144$1$AbstractLazyLongIterable(each);
    }

    /**
     * The combinators pass this instance, and any other operand, to LongPredicate$_CC.
     */
    @Override
    public j$.util.function.LongPredicate and(j$.util.function.LongPredicate other)
    {
        return LongPredicate$_CC.$default$and(this, other);
    }

    @Override
    public j$.util.function.LongPredicate negate()
    {
        return LongPredicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.LongPredicate or(j$.util.function.LongPredicate other)
    {
        return LongPredicate$_CC.$default$or(this, other);
    }

    /**
     * Delegates to the Eclipse Collections LongPredicate$_CC helper with this instance and the
     * value.
     */
    @Override
    public boolean test(long each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, each);
    }
}
