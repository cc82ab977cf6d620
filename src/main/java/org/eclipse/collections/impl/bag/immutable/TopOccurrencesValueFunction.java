/*
 * Returns the int component of an object-int pair through one shared stateless instance.
 */
package org.eclipse.collections.impl.bag.immutable;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.tuple.primitive.ObjectIntPair;

@SuppressWarnings("UnnecessaryLambda")
public final class TopOccurrencesValueFunction
        implements IntFunction<ObjectIntPair<?>>, Serializable
{
    public static final TopOccurrencesValueFunction INSTANCE = new TopOccurrencesValueFunction();

    private TopOccurrencesValueFunction()
    {
    }

    @Override
    public int intValueOf(ObjectIntPair<?> objectIntPair)
    {
        // Returns the same value OccurrencesIntFunction reads. A null pair throws here.
        return objectIntPair.getTwo();
    }
}
