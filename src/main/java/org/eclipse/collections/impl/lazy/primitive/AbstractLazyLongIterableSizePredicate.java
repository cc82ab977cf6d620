/*
 * Offers one stateless, serializable LongPredicate whose accept forwards each long to a static
 * helper on AbstractLazyLongIterable. Having no fields, it is shared through the single INSTANCE.
 * The combinators and test are delegated to static helpers.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.LongPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.LongPredicate;

public final class AbstractLazyLongIterableSizePredicate
        implements LongPredicate, Serializable
{
    /**
     * Created at class initialization; the private constructor blocks other instances from being
     * made in other classes.
     */
    public static final AbstractLazyLongIterableSizePredicate INSTANCE = new AbstractLazyLongIterableSizePredicate();

    private AbstractLazyLongIterableSizePredicate()
    {
    }

    /**
     * Passes only each, as nothing is captured, and returns the helper's result as is.
     */
    @Override
    public boolean accept(long each)
    {
        return AbstractLazyLongIterable._lambda$size$36af37b4$1(each);
    }

    /**
     * The combinators pass this shared instance into LongPredicate$_CC.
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
     * Uses the Eclipse Collections LongPredicate$_CC helper with this instance and the value.
     */
    @Override
    public boolean test(long each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.LongPredicate$_CC.$default$test(this, each);
    }
}
