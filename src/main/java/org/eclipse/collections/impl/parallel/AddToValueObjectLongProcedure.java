/*
 * Adapts a MutableObjectLongMap to an ObjectLongProcedure, so every object and long it receives is
 * added to that map's entry for the object.
 */
package org.eclipse.collections.impl.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectLongProcedure;
import org.eclipse.collections.api.map.primitive.MutableObjectLongMap;

public final class AddToValueObjectLongProcedure
        implements ObjectLongProcedure, Serializable
{
    public final MutableObjectLongMap map;

    public AddToValueObjectLongProcedure(MutableObjectLongMap map)
    {
        this.map = map;
    }

    @Override
    public final void value(Object object, long value)
    {
        // addToValue adds onto the current value rather than replacing it, so repeated calls with
        // the same key add up (5 then 3 leaves 8).
        this.map.addToValue(object, value);
    }
}
