/*
 * Stateless two-argument predicate whose test removes an element from a list. The first argument
 * is cast to FastList, the second is passed to its remove, and remove's boolean becomes the
 * result.
 */
package org.eclipse.collections.impl.list.mutable;

import java.util.function.BiPredicate;
import j$.util.function.BiPredicate$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.predicate.Predicate2$_CC;

public final class FastListRemoveBiPredicate
        implements Predicate2, Serializable
{
    /**
     * The class holds no state, so one shared instance with a private constructor serves all
     * callers.
     */
    public static final FastListRemoveBiPredicate INSTANCE = new FastListRemoveBiPredicate();

    private FastListRemoveBiPredicate()
    {
    }

    @Override
    public boolean accept(Object list, Object element)
    {
        // The list is changed as a side effect, so the same arguments can give different answers.
        // For a list holding one copy of x, the first call removes it and returns true, and a
        // second call returns false.
        return ((FastList) list).remove(element);
    }

    @Override
    public BiPredicate and(BiPredicate other)
    {
        return BiPredicate$_CC.$default$and(this, other);
    }

    @Override
    public BiPredicate negate()
    {
        return BiPredicate$_CC.$default$negate(this);
    }

    @Override
    public BiPredicate or(BiPredicate other)
    {
        return BiPredicate$_CC.$default$or(this, other);
    }

    @Override
    public boolean test(Object list, Object element)
    {
        return Predicate2$_CC.$default$test(this, list, element);
    }
}
