/*
 * Supports MultiReaderHashBag.collectWithOccurrences. For each distinct element and its occurrence
 * count, a static helper receives the output Collection and an ObjectIntToObjectFunction. The
 * output collection then holds whatever the helper adds.
 */
package org.eclipse.collections.impl.bag.mutable;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.function.primitive.ObjectIntToObjectFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class MultiReaderHashBagCollectWithOccurrencesProcedure
        implements ObjectIntProcedure, Serializable
{
    /**
     * The output collection, shared by reference. It must accept the values the function produces,
     * or the helper's add will fail with whatever exception that collection throws.
     */
    public final Collection f$0;
    public final ObjectIntToObjectFunction f$1;

    public MultiReaderHashBagCollectWithOccurrencesProcedure(Collection collection, ObjectIntToObjectFunction function)
    {
        this.f$0 = collection;
        this.f$1 = function;
    }

    @Override
    public void accept(Object each, int occurrences)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, occurrences);
    }

    @Override
    public final void value(Object each, int occurrences)
    {
        // The function sees both the element and its count.
        MultiReaderHashBag._lambda$collectWithOccurrences$9cf7f555$1(this.f$0, this.f$1, each, occurrences);
    }
}
