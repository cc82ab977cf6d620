/*
 * Binds a Predicate2 and a fixed parameter into a one-argument Predicate, so
 * AbstractMutableBagIterable's detectWithIfNone can reuse search code written for plain
 * predicates. Each element tested is handed, with the predicate and the parameter, to a static
 * helper whose boolean result is returned.
 */
package org.eclipse.collections.impl.bag.mutable;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.Predicate2;

public final class AbstractMutableBagIterableDetectWithIfNonePredicate implements Predicate, Serializable
{
    public final Predicate2 f$0;
    /**
     * Passed unchanged on every test, so every element is judged against the same parameter. It
     * may be null if the caller supplied null.
     */
    public final Object f$1;

    public AbstractMutableBagIterableDetectWithIfNonePredicate(Predicate2 predicate, Object parameter)
    {
        this.f$0 = predicate;
        this.f$1 = parameter;
    }

    @Override
    public final boolean accept(Object each)
    {
        // No cast happens here, so any element type reaches the helper. Type errors, if any,
        // surface inside the Predicate2.
        return AbstractMutableBagIterable._lambda$detectWithIfNone$aa665ad1$1(this.f$0, this.f$1, each);
    }

    @Override
    public j$.util.function.Predicate and(j$.util.function.Predicate other)
    {
        return Predicate$_CC.$default$and(this, other);
    }

    @Override
    public j$.util.function.Predicate negate()
    {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.Predicate or(j$.util.function.Predicate other)
    {
        return Predicate$_CC.$default$or(this, other);
    }

    @Override
    public boolean test(Object each)
    {
        // test ends in the Eclipse Collections Predicate default, so it answers the same way
        // accept does.
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, each);
    }
}
