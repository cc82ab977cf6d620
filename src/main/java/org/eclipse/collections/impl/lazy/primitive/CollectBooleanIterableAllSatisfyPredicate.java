/*
 * Binds a CollectBooleanIterable and a BooleanPredicate into one serializable object Predicate.
 * Each accept call sends the stored BooleanPredicate and the tested object to an allSatisfy-named
 * method on that iterable. The j$.util.function combinators and test are routed to static helpers
 * that receive this instance.
 */
package org.eclipse.collections.impl.lazy.primitive;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.primitive.BooleanPredicate;

public final class CollectBooleanIterableAllSatisfyPredicate
        implements Predicate, Serializable
{
    /**
     * The iterable whose method answers accept. Neither field is null-checked, and both are
     * serialized with this object, so both must be serializable.
     */
    public final CollectBooleanIterable f$0;
    /**
     * The BooleanPredicate stored at construction and handed to the iterable on every call.
     */
    public final BooleanPredicate f$1;

    public CollectBooleanIterableAllSatisfyPredicate(CollectBooleanIterable collectBooleanIterable, BooleanPredicate booleanPredicate)
    {
        this.f$0 = collectBooleanIterable;
        this.f$1 = booleanPredicate;
    }

    /**
     * f$1 is passed first and each second, so
     * f$0._lambda$allSatisfy$4de362f5$1$CollectBooleanIterable(f$1, each) decides the result; a
     * null f$0 throws NullPointerException here.
     */
    @Override
    public boolean accept(Object each)
    {
        return this.f$0._lambda$allSatisfy$4de362f5$1$CollectBooleanIterable(this.f$1, each);
    }

    /**
     * and, negate and or pass this instance to Predicate$_CC and add no logic of their own.
     */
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

    /**
     * test calls the Eclipse Collections Predicate$_CC helper with this instance and the object.
     */
    @Override
    public boolean test(Object each)
    {
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, each);
    }
}
