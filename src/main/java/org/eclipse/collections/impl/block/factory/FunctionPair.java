/*
 * Combines two functions into a single Function: valueOf passes both of them, with the argument,
 * to Functions.applyPair and returns whatever that helper produces. Neither reference can change
 * after construction.
 */
package org.eclipse.collections.impl.block.factory;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;

public final class FunctionPair<T, V> implements Function<T, V>, Serializable
{
    public final org.eclipse.collections.api.block.function.Function<? super T, ? extends V> first;
    public final org.eclipse.collections.api.block.function.Function<? super T, ? extends V> second;

    /**
     * Order matters: first2 is stored as first and second2 as second, and they reach applyPair in
     * that order, so swapping the arguments changes what applyPair receives.
     */
    public FunctionPair(
            org.eclipse.collections.api.block.function.Function<? super T, ? extends V> first2,
            org.eclipse.collections.api.block.function.Function<? super T, ? extends V> second2)
    {
        this.first = first2;
        this.second = second2;
    }

    @Override
    public final V valueOf(T argument1)
    {
        return Functions.applyPair(this.first, this.second, argument1);
    }
}
