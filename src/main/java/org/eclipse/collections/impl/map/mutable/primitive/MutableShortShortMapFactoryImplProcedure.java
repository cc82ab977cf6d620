/*
 * Fills the held map from objects: for each one, firstFunction gives the short key and
 * secondFunction the short value, and the pair is put.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.ShortFunction;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.map.primitive.MutableShortShortMap;

public final class MutableShortShortMapFactoryImplProcedure implements Procedure<Object>, Serializable
{
    public final MutableShortShortMap map;
    public final ShortFunction firstFunction;
    public final ShortFunction secondFunction;

    public MutableShortShortMapFactoryImplProcedure(MutableShortShortMap map, ShortFunction firstFunction, ShortFunction secondFunction)
    {
        this.map = map;
        this.firstFunction = firstFunction;
        this.secondFunction = secondFunction;
    }

    @Override
    public void value(Object each)
    {
        // If two objects map to key 1 with values 5 and then 7, the second put replaces the first,
        // leaving 1 -> 7.
        map.put(this.firstFunction.shortValueOf(each), this.secondFunction.shortValueOf(each));
    }
}
