/*
 * Carries the running state of a float injectInto through an ObjectIntProcedure. The caller
 * supplies a float array as the accumulator and a FloatObjectToFloatFunction. Each item and its
 * occurrence count are passed with both to AbstractBag._lambda$injectInto$ba6029d9$1.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.FloatObjectToFloatFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;

/**
 * Folds each item and its occurrences into the float accumulator for injectInto.
 */
public final class InjectFloatProcedure implements ObjectIntProcedure, Serializable
{
    /**
     * An array is used because a final field holding a plain float could not be changed in place.
     * The static method receives this same array reference, and the caller keeps it too.
     */
    public final float[] floats;

    public final FloatObjectToFloatFunction function;

    public InjectFloatProcedure(float[] minT, FloatObjectToFloatFunction floatObjectToFloatFunction)
    {
        this.floats = minT;
        this.function = floatObjectToFloatFunction;
    }

    @Override
    public void value(Object each, int occurrences)
    {
        AbstractBag._lambda$injectInto$ba6029d9$1(this.floats, this.function, each, occurrences);
    }
}
