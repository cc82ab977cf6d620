/*
 * A serializable ObjectIntProcedure bound to one Object[] array. value hands that array, with each
 * key and int pair, to the static CharObjectHashMap._lambda$toArray$8b92b252$1. accept forwards
 * through the ObjectIntProcedure$_CC default helper.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class CharObjectHashMapToArrayProcedure
        implements ObjectIntProcedure, Serializable
{
    /**
     * The array given to the constructor, shared by reference with the caller. Every value call
     * works on this same array.
     */
    public final Object[] f$0;

    public CharObjectHashMapToArrayProcedure(Object[] array)
    {
        this.f$0 = array;
    }

    @Override
    public void accept(Object key, int value)
    {
        ObjectIntProcedure$_CC.$default$accept(this, key, value);
    }

    @Override
    public final void value(Object key, int value)
    {
        CharObjectHashMap._lambda$toArray$8b92b252$1(this.f$0, key, value);
    }
}
