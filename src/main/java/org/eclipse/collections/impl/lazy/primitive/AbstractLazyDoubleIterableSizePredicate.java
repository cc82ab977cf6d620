/*
 * Provides one stateless, serializable DoublePredicate whose accept forwards each double to a
 * static helper on AbstractLazyDoubleIterable. With no fields, the single shared INSTANCE serves
 * every caller. The combinators and test go through static helpers that receive this instance.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.DoublePredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.primitive.DoublePredicate;

public final class AbstractLazyDoubleIterableSizePredicate
        implements DoublePredicate, Serializable
{
    /**
     * Created once when the class initializes; the private constructor leaves this field as the
     * only instance created here.
     */
    public static final AbstractLazyDoubleIterableSizePredicate INSTANCE = new AbstractLazyDoubleIterableSizePredicate();

    private AbstractLazyDoubleIterableSizePredicate()
    {
    }

    /**
     * Uses only the tested element, since there is no captured state, and returns the static
     * helper's result unchanged.
     */
    @Override
    public boolean accept(double each)
    {
        return AbstractLazyDoubleIterable._lambda$size$bb538f09$1(each);
    }

    /**
     * The combinators pass this shared instance to DoublePredicate$_CC, so every combined
     * predicate built from it refers to the same object.
     */
    @Override
    public j$.util.function.DoublePredicate and(j$.util.function.DoublePredicate other)
    {
        return DoublePredicate$_CC.$default$and(this, other);
    }

    @Override
    public j$.util.function.DoublePredicate negate()
    {
        return DoublePredicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.DoublePredicate or(j$.util.function.DoublePredicate other)
    {
        return DoublePredicate$_CC.$default$or(this, other);
    }

    /**
     * Delegates to the Eclipse Collections DoublePredicate$_CC helper with this instance and the
     * value.
     */
    @Override
    public boolean test(double each)
    {
        return org.eclipse.collections.api.block.predicate.primitive.DoublePredicate$_CC.$default$test(this, each);
    }
}
