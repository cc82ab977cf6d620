package org.eclipse.collections.api.set;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function2;

// Function that applies a Function2 to each element with a fixed parameter
public final class UnsortedSetIterableFlatCollectWithFunction
        implements Function, Serializable
{
    /**
     * Captured once at construction and final, so every element is evaluated against the same
     * function and parameter. Serializing this object throws NotSerializableException unless both
     * values are serializable.
     */
    public final Function2 f$0;
    public final Object f$1;

    public UnsortedSetIterableFlatCollectWithFunction(Function2 function, Object object)
    {
        this.f$0 = function;
        this.f$1 = object;
    }

    @Override
    public j$.util.function.Function andThen(j$.util.function.Function after)
    {
        return Function$_CC.$default$andThen(this, after);
    }

    /**
     * apply and valueOf are separate entry points; apply routes through the Function$_CC default
     * rather than calling valueOf here.
     */
    @Override
    public Object apply(Object each)
    {
        return org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, each);
    }

    @Override
    public j$.util.function.Function compose(j$.util.function.Function before)
    {
        return Function$_CC.$default$compose(this, before);
    }

    @Override
    public final Object valueOf(Object each)
    {
        // Passes the captured function and parameter plus the element to the static helper, whose
        // cast requires the result to be an Iterable.
        return UnsortedSetIterable$_CC._lambda$flatCollectWith$d666a90$1(f$0, f$1, each);
    }
}
