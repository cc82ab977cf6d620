/*
 * Binds a CollectBooleanIterable to a boolean array as a serializable ObjectIntProcedure. Each
 * value call forwards the array, the element and its index to a toArray-named method on that
 * iterable. accept goes through a static helper given this instance.
 */
package org.eclipse.collections.impl.lazy.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class CollectBooleanIterableToArrayProcedure
        implements ObjectIntProcedure, Serializable
{
    /**
     * The iterable whose method handles every call to value.
     */
    public final CollectBooleanIterable f$0;
    /**
     * The caller's array reference itself is stored, not a copy, so the array passed in and this
     * field are the same object.
     */
    public final boolean[] f$1;

    public CollectBooleanIterableToArrayProcedure(CollectBooleanIterable collectBooleanIterable, boolean[] array)
    {
        this.f$0 = collectBooleanIterable;
        this.f$1 = array;
    }

    /**
     * accept has no body of its own; it goes through ObjectIntProcedure$_CC with this instance,
     * each and index.
     */
    @Override
    public void accept(Object each, int index)
    {
        ObjectIntProcedure$_CC.$default$accept(this, each, index);
    }

    /**
     * Arguments are passed as array, element, index; for element e at index 2, this calls
     * _lambda$toArray$de1109b2$1$CollectBooleanIterable(f$1, e, 2).
     */
    @Override
    public void value(Object each, int index)
    {
        this.f$0._lambda$toArray$de1109b2$1$CollectBooleanIterable(this.f$1, each, index);
    }
}
