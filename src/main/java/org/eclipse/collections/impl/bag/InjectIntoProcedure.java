/*
 * Holds a long array and a LongObjectToLongFunction as a serializable ObjectIntProcedure. Its
 * value method passes both fields, then the object and int, to a static AbstractBag helper.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.LongObjectToLongFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

public final class InjectIntoProcedure implements ObjectIntProcedure, Serializable
{
    /**
     * The constructor keeps the caller's array rather than a copy, so any element written through
     * this field is visible to the caller.
     */
    public final long[] longs;
    public final LongObjectToLongFunction function;

    public InjectIntoProcedure(long[] longs, LongObjectToLongFunction function)
    {
        this.longs = longs;
        this.function = function;
    }

    @Override
    public void value(Object object, int index)
    {
        AbstractBag._lambda$injectInto$3f6bc395$1(this.longs, this.function, object, index);
    }
}
