/*
 * A combiner that joins two partial StringJoiners by calling merge on the first with the second,
 * and returns the result. The class is stateless, so one INSTANCE is shared.
 */
package org.eclipse.collections.impl.collector;

import java.util.StringJoiner;
import java.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import java.util.function.BinaryOperator;
import java.util.function.Function;

public final class StringJoinerMerger
        implements BinaryOperator<StringJoiner>
{
    public static final StringJoinerMerger INSTANCE = new StringJoinerMerger();

    private StringJoinerMerger()
    {
    }

    @Override
    public BiFunction andThen(Function function)
    {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public final StringJoiner apply(StringJoiner list1, StringJoiner list2)
    {
        StringJoiner result = list1;
        StringJoiner second = list2;
        // StringJoiner.merge appends the second joiner's content, without its prefix and suffix,
        // and returns the first joiner. For example, "a, b" merged with "c" gives "a, b, c". An
        // empty second joiner changes nothing.
        StringJoiner resultX = result.merge(second);
        return resultX;
    }
}
