/*
 * A serializable DoubleProcedure that removes each double it receives from the DoubleLongHashMap
 * bound in the constructor, by calling removeKey in value. accept and andThen are not built here;
 * each forwards to a static default helper.
 */
package org.eclipse.collections.impl.map.mutable.primitive;

import java.util.function.DoubleConsumer;
import j$.util.function.DoubleConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure$_CC;

public final class DoubleLongHashMapRemoveKeyProcedure
        implements DoubleProcedure, Serializable {
    public final DoubleLongHashMap f$0;

    public DoubleLongHashMapRemoveKeyProcedure(DoubleLongHashMap newMap) {
        this.f$0 = newMap;
    }

    @Override
    public void accept(double key) {
        DoubleProcedure$_CC.$default$accept(this, key);
    }

    @Override
    public DoubleConsumer andThen(DoubleConsumer consumer) {
        return DoubleConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(double key) {
        // Removes the key from the bound map itself, not from a copy. A key that appears twice in
        // the input simply leads to a second removeKey call on the same map.
        this.f$0.removeKey(key);
    }
}
