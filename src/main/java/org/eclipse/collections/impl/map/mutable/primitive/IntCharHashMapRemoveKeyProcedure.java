/*
 * Removes each int it receives from a shared IntCharHashMap, giving key removal the IntProcedure
 * shape that per-element iteration expects. The value method does the removal, and accept and
 * andThen defer to the interfaces' default implementations.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class IntCharHashMapRemoveKeyProcedure implements IntProcedure, Serializable
{
    public final IntCharHashMap map;

    public IntCharHashMapRemoveKeyProcedure(IntCharHashMap map)
    {
        this.map = map;
    }

    @Override
    public void accept(int key)
    {
        IntProcedure$_CC.$default$accept(this, key);
    }

    @Override
    public IntConsumer andThen(IntConsumer consumer)
    {
        return IntConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(int key)
    {
        // The field's map is changed directly, so every holder of it sees the key removed.
        this.map.removeKey(key);
    }
}
