/*
 * Extracts the int half of an object-int pair, such as the count in an element-and-occurrences
 * pair, through one shared stateless instance.
 */
package org.eclipse.collections.impl.bag.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.tuple.primitive.ObjectIntPair;

@SuppressWarnings("UnnecessaryLambda")
public final class OccurrencesIntFunction
        implements IntFunction<ObjectIntPair<?>>, Serializable
{
    public static final OccurrencesIntFunction INSTANCE = new OccurrencesIntFunction();

    /**
     * The private constructor keeps callers on the shared INSTANCE.
     */
    private OccurrencesIntFunction()
    {
    }

    @Override
    public int intValueOf(ObjectIntPair<?> objectIntPair)
    {
        return objectIntPair.getTwo();
    }
}
