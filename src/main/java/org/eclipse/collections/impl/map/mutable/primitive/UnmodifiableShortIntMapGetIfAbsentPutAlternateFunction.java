/*
 * Adapts the static getIfAbsentPutAlternateValue method of UnmodifiableShortIntMap into a
 * field-free, serializable IntFunction0, offered as the shared INSTANCE.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction0;
import org.eclipse.collections.api.block.function.primitive.IntFunction0$_CC;

public final class UnmodifiableShortIntMapGetIfAbsentPutAlternateFunction implements IntFunction0, Serializable
{
    /**
     * Shared instance; with no state inside, reuse across callers carries nothing over.
     */
    public static final UnmodifiableShortIntMapGetIfAbsentPutAlternateFunction INSTANCE = new UnmodifiableShortIntMapGetIfAbsentPutAlternateFunction();

    private UnmodifiableShortIntMapGetIfAbsentPutAlternateFunction()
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
        // Calls UnmodifiableShortIntMap.getIfAbsentPutAlternateValue on each invocation and
        // returns the int directly.
        return UnmodifiableShortIntMap.getIfAbsentPutAlternateValue();
    }
}
