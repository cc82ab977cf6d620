/*
 * Wraps an ObjectIntToObjectFunction and an int array as a serializable Function whose valueOf
 * hands both, with its argument, to a static helper on SortedSetIterable$_CC.
 */
package org.eclipse.collections.api.set.sorted;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.primitive.ObjectIntToObjectFunction;

public final class SortedSetIterableCollectWithIndexFunction
        implements Function<Object, Object>, Serializable
{
    public final ObjectIntToObjectFunction function;
    /**
     * Stored by reference rather than copied, so all calls through this instance share one array
     * with its creator.
     */
    public final int[] ints;

    public SortedSetIterableCollectWithIndexFunction(ObjectIntToObjectFunction function, int[] ints)
    {
        this.function = function;
        this.ints = ints;
    }

    @Override
    public final Object valueOf(Object object)
    {
        // Null fields are passed to the helper as they are, with no check here.
        return SortedSetIterable$_CC._lambda$collectWithIndex$b1f538d9$1(this.function,
                this.ints, object);
    }
}
