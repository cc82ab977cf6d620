/*
 * Exposes a one-argument predicate that may throw as a plain Predicate. accept passes the throwing
 * predicate, the handler and the element to Predicates.evaluateThrowing and returns its boolean.
 */
package org.eclipse.collections.impl.block.factory;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.impl.block.predicate.checked.ThrowingPredicate;

public final class ThrowingPredicateAdapter<T> implements Predicate<T>, Serializable
{
    public final ThrowingPredicate<T> throwingPredicate;
    /**
     * Takes the Throwable and the original element; its answer is a boxed Boolean, whereas accept
     * itself returns a primitive boolean.
     */
    public final Function2<Throwable, T, Boolean> handler;

    public ThrowingPredicateAdapter(
            ThrowingPredicate<T> throwingPredicate,
            Function2<Throwable, T, Boolean> handler)
    {
        this.throwingPredicate = throwingPredicate;
        this.handler = handler;
    }

    @Override
    public final boolean accept(T each)
    {
        return Predicates.evaluateThrowing(this.throwingPredicate, this.handler, each);
    }
}
