/*
 * Expands counted objects into byte values. Each call computes one byte from the object and
 * appends it to the shared target collection as many times as the int argument says.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.primitive.ByteFunction;
import org.eclipse.collections.api.block.procedure.primitive.ObjectIntProcedure;
import org.eclipse.collections.api.collection.primitive.MutableByteCollection;

final class CollectByteCollectionProcedure implements ObjectIntProcedure, Serializable
{
    private static final long serialVersionUID = 1L;
    private final ByteFunction function;
    private final MutableByteCollection collection;

    CollectByteCollectionProcedure(ByteFunction function, MutableByteCollection collection)
    {
        this.function = function;
        this.collection = collection;
    }

    public void value(Object object, int index)
    {
        // The function runs once per call, not once per copy. A count of 3 adds the same byte
        // three times, and a count of zero or below adds nothing.
        byte result = this.function.byteValueOf(object);
        for (int i = 0; i < index; i++)
        {
            this.collection.add(result);
        }
    }
}
