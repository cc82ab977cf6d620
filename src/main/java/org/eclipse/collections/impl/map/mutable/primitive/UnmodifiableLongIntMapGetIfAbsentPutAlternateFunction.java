/*
 * Turns the static getIfAbsentPutAlternateValue method of UnmodifiableLongIntMap into a stateless,
 * serializable IntFunction0, handed out through the shared INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableLongIntMapGetIfAbsentPutAlternateFunction implements IntFunction0, Serializable
{
    /**
     * Shared instance; the class has no fields, so reuse carries no state across callers.
     */
    public static final UnmodifiableLongIntMapGetIfAbsentPutAlternateFunction INSTANCE = new UnmodifiableLongIntMapGetIfAbsentPutAlternateFunction();

    private UnmodifiableLongIntMapGetIfAbsentPutAlternateFunction()
    {
    }

    @Override
    public int getAsInt()
    {
        return IntFunction0$_CC.$default$getAsInt(this);
    }

    @Override
    public final int value()
    {
        // Calls UnmodifiableLongIntMap.getIfAbsentPutAlternateValue on every invocation rather
        // than storing its result.
        return UnmodifiableLongIntMap.getIfAbsentPutAlternateValue();
    }
}
