/*
 * Sums a long value per group into a long map, weighting each element by its occurrence count.
 * Each call maps the element to a key with function and adds to that key's total in the shared,
 * caller-owned map.
 */
package org.eclipse.collections.impl.bag.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.primitive.LongFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.map.primitive.MutableObjectLongMap;

public final class AbstractImmutableBagIterableSumByLongProcedure<T> implements ObjectIntProcedure<T>, Serializable
{
    public final MutableObjectLongMap<T> map;
    public final Function<T, T> function;
    public final LongFunction longFunction;

    public AbstractImmutableBagIterableSumByLongProcedure(MutableObjectLongMap<T> map, Function<T, T> function, LongFunction largePrimeFunction)
    {
        this.map = map;
        this.function = function;
        this.longFunction = largePrimeFunction;
    }

    @Override
    public void value(T element, int occurrences)
    {
        T result = this.function.valueOf(element);
        // One multiplication adds the element's whole contribution, for example value 5 with 4
        // occurrences adds 20. An absent key starts from the 0 given here.
        this.map.updateValue(result, 0, item -> (long) this.longFunction.longValueOf(element) * occurrences + item);
    }
}
