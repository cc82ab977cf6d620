/*
 * Adapts a MutableDoubleCollection to the DoubleProcedure callback, so code that hands doubles one
 * at a time to a procedure adds each of them to the wrapped collection.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.primitive.DoubleProcedure;
import org.eclipse.collections.api.collection.primitive.MutableDoubleCollection;

/**
 * Adds each double to the target collection.
 */
public final class AddDoubleProcedure implements DoubleProcedure, Serializable {
    public final MutableDoubleCollection collection;

    public AddDoubleProcedure(MutableDoubleCollection newCollection) {
        this.collection = newCollection;
    }

    @Override
    public void value(double each) {
        // Each value goes straight to add; what happens with a repeated value is up to the target
        // collection.
        this.collection.add(each);
    }
}
