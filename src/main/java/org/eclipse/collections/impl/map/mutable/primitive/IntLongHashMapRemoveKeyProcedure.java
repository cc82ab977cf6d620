/*
 * A serializable IntProcedure that removes each int it receives from the IntLongHashMap bound in
 * the constructor, by calling removeKey in value. accept and andThen are not built here; each
 * forwards to a static default helper.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class IntLongHashMapRemoveKeyProcedure
        implements IntProcedure, Serializable {
    public final IntLongHashMap f$0;

    public IntLongHashMapRemoveKeyProcedure(IntLongHashMap newMap) {
        this.f$0 = newMap;
    }

    @Override
    public void accept(int key) {
        IntProcedure$_CC.$default$accept(this, key);
    }

    @Override
    public IntConsumer andThen(IntConsumer consumer) {
        return IntConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(int key) {
        // Removes the key from the bound map itself, not from a copy. A repeated key simply leads
        // to another removeKey call on the same map.
        this.f$0.removeKey(key);
    }
}
