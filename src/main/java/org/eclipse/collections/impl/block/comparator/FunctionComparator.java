/*
 * Orders objects by a derived key. Each side is first mapped through the stored Function, then the
 * two results are compared by the stored Comparator, and its result is returned unchanged.
 */
package org.eclipse.collections.impl.block.comparator;

import java.util.Comparator;

import org.eclipse.collections.api.block.SerializableComparator;
import org.eclipse.collections.api.block.function.Function;

public class FunctionComparator<T, V>
        implements SerializableComparator<T>
{
    private static final long serialVersionUID = 1L;
    private final Function<? super T, ? extends V> function;
    private final Comparator<V> comparator;

    public FunctionComparator(Function<? super T, ? extends V> function, Comparator<V> comparator)
    {
        this.function = function;
        this.comparator = comparator;
    }

    @Override
    public int compare(T left, T right)
    {
        // The function runs once per argument on every comparison, and results are not cached.
        V leftValue = this.function.valueOf(left);
        V rightValue = this.function.valueOf(right);
        // For example, with a string-length function and natural ordering, comparing "ab" with
        // "abc" compares 2 with 3 and returns a negative value.
        return this.comparator.compare(leftValue, rightValue);
    }
}
