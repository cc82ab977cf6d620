/*
 * A serializable LongProcedure that removes each long it receives from the LongLongHashMap bound
 * in the constructor, by calling removeKey in value. accept and andThen are not built here; each
 * forwards to a static default helper.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.util.function.LongConsumer;
import j$.util.function.LongConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.LongProcedure;
import org.eclipse.collections.api.block.procedure.primitive.LongProcedure$_CC;

public final class LongLongHashMapRemoveKeyProcedure
        implements LongProcedure, Serializable {
    public final LongLongHashMap f$0;

    public LongLongHashMapRemoveKeyProcedure(LongLongHashMap newMap) {
        this.f$0 = newMap;
    }

    @Override
    public void accept(long key) {
        LongProcedure$_CC.$default$accept(this, key);
    }

    @Override
    public LongConsumer andThen(LongConsumer consumer) {
        return LongConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(long key) {
        // Removes the key from the bound map itself, not from a copy. A repeated key simply leads
        // to another removeKey call on the same map.
        this.f$0.removeKey(key);
    }
}
