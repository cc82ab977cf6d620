/*
 * Serializable int-to-int function that captures one int and, in valueOf, passes that int together
 * with its argument to a static ByteHashBag helper and returns the result as is; applyAsInt,
 * andThen and compose go through the companion default implementations.
 */
package org.eclipse.collections.impl.bag.mutable.primitive;

import j$.util.function.IntUnaryOperator;
import j$.util.function.IntUnaryOperator$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntToIntFunction;
import org.eclipse.collections.api.block.function.primitive.IntToIntFunction$_CC;

public final class ByteHashBagRemoveOccurrences implements IntToIntFunction, Serializable
{
    /**
     * Set once in the constructor and never reassigned, so repeated valueOf calls all use the same
     * count.
     */
    public final int value;

    public ByteHashBagRemoveOccurrences(int value)
    {
        this.value = value;
    }

    @Override
    public IntUnaryOperator andThen(IntUnaryOperator operator)
    {
        return IntUnaryOperator$_CC.$default$andThen(this, operator);
    }

    @Override
    public int applyAsInt(int anObject)
    {
        return IntToIntFunction$_CC.$default$applyAsInt(this, anObject);
    }

    @Override
    public IntUnaryOperator compose(IntUnaryOperator operator)
    {
        return IntUnaryOperator$_CC.$default$compose(this, operator);
    }

    @Override
    public int valueOf(int anObject)
    {
        // The argument order is fixed: captured value first, then the int being mapped.
        return ByteHashBag._lambda$removeOccurrences$622c14ce$1(this.value, anObject);
    }
}
