/*
 * Binds a BiConsumer and one fixed object into a serializable ObjectIntProcedure. It matches
 * BagReduceInPlaceOtherProcedure field for field and differs only in calling
 * _lambda$reduceInPlace$c1733195$1 on Bag$_CC. Each value call passes the consumer, the object,
 * the item and its int to that helper.
 */
package org.eclipse.collections.api.bag;

import j$.util.function.BiConsumer;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure$_CC;

public final class BagReduceInPlaceProcedure implements ObjectIntProcedure, Serializable {
    public final BiConsumer consumer;
    public final Object object;

    public BagReduceInPlaceProcedure(BiConsumer biConsumer, Object obj) {
        this.consumer = biConsumer;
        this.object = obj;
    }

    @Override
    public void accept(Object obj, int i) {
        ObjectIntProcedure$_CC.$default$accept(this, obj, i);
    }

    @Override
    public final void value(Object obj, int i) {
        Bag$_CC._lambda$reduceInPlace$c1733195$1(this.consumer, this.object, obj, i);
    }
}
