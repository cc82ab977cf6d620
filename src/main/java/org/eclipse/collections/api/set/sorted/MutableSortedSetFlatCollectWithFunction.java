/*
 * Pairs a Function2 with a fixed parameter as a serializable one-argument Function; valueOf passes
 * both, plus its argument, to a static helper on MutableSortedSet$_CC.
 */
package org.eclipse.collections.api.set.sorted;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function2;

public final class MutableSortedSetFlatCollectWithFunction
        implements Function<Object, Object>, Serializable
{
    public final Function2 function;
    /**
     * Reused unchanged on every call, and serializing this object works only when this value and
     * the function can be serialized too.
     */
    public final Object parameter;

    public MutableSortedSetFlatCollectWithFunction(Function2 function, Object parameter)
    {
        this.function = function;
        this.parameter = parameter;
    }

    @Override
    public final Object valueOf(Object object)
    {
        return MutableSortedSet$_CC._lambda$flatCollectWith$47779d6c$1(this.function,
                this.parameter, object);
    }
}
