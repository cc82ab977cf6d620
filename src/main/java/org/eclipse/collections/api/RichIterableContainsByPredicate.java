/*
 * Wraps a target element and a Function as a Predicate whose accept result comes from a static
 * RichIterable helper given the target, the function and the candidate. The and, negate and or
 * methods each pass this object to a static default helper from the j$ Predicate support class.
 */
package org.eclipse.collections.api;

import j$.util.function.Predicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.predicate.Predicate;

// Captured form of the containsBy lambda in RichIterable.
public final class RichIterableContainsByPredicate implements Predicate, Serializable
{
    public final Object f$0;
    public final Function f$1;

    public RichIterableContainsByPredicate(Object element, Function function)
    {
        this.f$0 = element;
        this.f$1 = function;
    }

    @Override
    public final boolean accept(Object each)
    {
        // Nothing is cached here, so each call asks the helper anew.
        return RichIterable._lambda$containsBy$e70e9f49$1(this.f$0, this.f$1, each);
    }

    @Override
    public j$.util.function.Predicate and(j$.util.function.Predicate predicate)
    {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override
    public j$.util.function.Predicate negate()
    {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public j$.util.function.Predicate or(j$.util.function.Predicate predicate)
    {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public boolean test(Object each)
    {
        // test uses the collections library's own Predicate helper rather than the j$ one used by
        // and, negate and or.
        return org.eclipse.collections.api.block.predicate.Predicate$_CC.$default$test(this, each);
    }
}
