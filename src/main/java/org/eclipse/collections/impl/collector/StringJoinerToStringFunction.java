/*
 * A finishing function that returns the text a StringJoiner has built. It is stateless, and its
 * single INSTANCE is shared.
 */
package org.eclipse.collections.impl.collector;

import java.util.StringJoiner;
import java.util.function.Function;
import j$.util.function.Function$_CC;

public final class StringJoinerToStringFunction
        implements Function<StringJoiner, String>
{
    public static final StringJoinerToStringFunction INSTANCE = new StringJoinerToStringFunction();

    private StringJoinerToStringFunction()
    {
    }

    @Override
    public Function andThen(Function function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final String apply(StringJoiner stringJoiner)
    {
        // toString returns prefix, joined elements and suffix. For example, prefix "[", suffix "]"
        // and elements a, b give "[a, b]". If nothing was added, it returns the joiner's empty
        // value.
        return stringJoiner.toString();
    }

    @Override
    public Function compose(Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }
}
