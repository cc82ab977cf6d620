/*
 * Exposes a two-argument predicate that may throw as a plain Predicate2. accept passes the
 * throwing predicate, the handler and both arguments to Predicates2.evaluateThrowing and returns
 * its boolean.
 */
package org.eclipse.collections.impl.block.factory;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function3;
import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.impl.block.predicate.checked.ThrowingPredicate2;

public final class ThrowingPredicate2Adapter<T1, T2> implements Predicate2<T1, T2>, Serializable
{
    public final ThrowingPredicate2<T1, T2> throwingPredicate;
    /**
     * Takes the Throwable and both original arguments; its answer is a boxed Boolean, whereas
     * accept itself returns a primitive boolean.
     */
    public final Function3<Throwable, T1, T2, Boolean> handler;

    public ThrowingPredicate2Adapter(
            ThrowingPredicate2<T1, T2> throwingPredicate,
            Function3<Throwable, T1, T2, Boolean> handler)
    {
        this.throwingPredicate = throwingPredicate;
        this.handler = handler;
    }

    @Override
    public final boolean accept(T1 each1, T2 each2)
    {
        return Predicates2.evaluateThrowing(this.throwingPredicate, this.handler, each1, each2);
    }
}
