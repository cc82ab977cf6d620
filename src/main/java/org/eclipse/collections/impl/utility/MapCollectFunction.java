/*
 * Function2 over a key and a value that captures two Functions. value returns what a static
 * collect helper in MapIterate yields for both functions, the key and the value. apply and andThen
 * come from the Function2 and BiFunction defaults.
 */
package org.eclipse.collections.impl.utility;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.function.Function2$_CC;

public final class MapCollectFunction implements Function2, Serializable
{
    public final Function function;
    /**
     * Passed to the helper right after function; since their position in that call sets each one's
     * role, the two constructor arguments are not interchangeable.
     */
    public final Function function1;

    public MapCollectFunction(Function function, Function function1)
    {
        this.function = function;
        this.function1 = function1;
    }

    @Override
    public BiFunction andThen(j$.util.function.Function after)
    {
        return BiFunction$_CC.$default$andThen(this, after);
    }

    @Override
    public Object apply(Object key, Object value)
    {
        return Function2$_CC.$default$apply(this, key, value);
    }

    @Override
    public Object value(Object key, Object value)
    {
        return MapIterate._lambda$collect$7b893b49$1(
                this.function,
                this.function1,
                key,
                value);
    }
}
