/*
 * Reads the int half of an ObjectIntPair as an IntFunction. For the pair ("x", 5), intValueOf
 * returns 5.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction$_CC;
import org.eclipse.collections.api.tuple.primitive.ObjectIntPair;

public final class ObjectIntPairGetTwoFunction implements IntFunction, Serializable {
    /**
     * Holds no state, so one shared instance is enough. The private constructor stops further
     * instances.
     */
    public static final ObjectIntPairGetTwoFunction INSTANCE = new ObjectIntPairGetTwoFunction();

    private ObjectIntPairGetTwoFunction() {
    }

    @Override
    public int applyAsInt(Object anObject) {
        return IntFunction$_CC.$default$applyAsInt(this, anObject);
    }

    @Override
    public final int intValueOf(Object anObject) {
        // A null argument passes the cast but then throws NullPointerException on getTwo. A
        // non-pair argument throws ClassCastException.
        return ((ObjectIntPair<?>) anObject).getTwo();
    }
}
