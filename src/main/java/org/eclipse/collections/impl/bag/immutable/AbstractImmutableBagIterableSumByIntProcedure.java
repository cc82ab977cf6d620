/*
 * Sums an int value per group into a long map, weighting each element by its occurrence count.
 * Each call maps the element to a key with function and adds to that key's total in the shared
 * map, which the caller owns and reads afterwards.
 */
package org.eclipse.collections.impl.bag.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.map.primitive.MutableObjectLongMap;

public final class AbstractImmutableBagIterableSumByIntProcedure<T> implements ObjectIntProcedure<T>, Serializable
{
    public final MutableObjectLongMap<T> map;
    public final Function<T, T> function;
    public final IntFunction intFunction;

    public AbstractImmutableBagIterableSumByIntProcedure(MutableObjectLongMap<T> map, Function<T, T> function, IntFunction largePrimeFunction)
    {
        this.map = map;
        this.function = function;
        this.intFunction = largePrimeFunction;
    }

    @Override
    public void value(T element, int occurrences)
    {
        T result = this.function.valueOf(element);
        // The cast widens before multiplying, so a value of 2,000,000,000 seen 3 times adds
        // 6,000,000,000 instead of overflowing int. An absent key starts from 0.
        this.map.updateValue(result, 0L, item -> (long) this.intFunction.intValueOf(element) * occurrences + item);
    }
}
