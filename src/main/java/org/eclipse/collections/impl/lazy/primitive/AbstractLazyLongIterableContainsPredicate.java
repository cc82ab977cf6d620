/*
 * Captures a single long and acts as a serializable LongPredicate. Its accept passes the captured
 * long and the tested element to a static helper on AbstractLazyLongIterable. The combinators and
 * test go to static helpers given this instance.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class AbstractLazyLongIterableContainsPredicate
        implements LongPredicate, Serializable
{
    /**
     * The captured long, set once and the only state held.
     */
    public final long f$0;

    public AbstractLazyLongIterableContainsPredicate(long value)
    {
        this.f$0 = value;
    }

    /**
     * Captured value first, element second: a predicate built with 10L and asked accept(4L) calls
     * _lambda$contains$b4c9a47a$1(10L, 4L).
     */
    @Override
    public boolean accept(long each)
    {
        return AbstractLazyLongIterable._lambda$contains$b4c9a47a$1(this.f$0, each);
    }

    /**
     * Combinators come from LongPredicate$_CC, which receives this instance.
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
