/*
 * Keeps a plain java.util.Collection and an IntToObjectFunction, and hands both, together with
 * each int element, to a static IntIterable helper from value. The accept and andThen overrides
 * use the IntProcedure$_CC and IntConsumer$_CC default helpers.
 */
package org.eclipse.collections.api;

import j$.util.function.IntConsumer;
import j$.util.function.IntConsumer$_CC;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.collections.api.block.function.primitive.IntToObjectFunction;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure;
import org.eclipse.collections.api.block.procedure.primitive.IntProcedure$_CC;

public final class IntIterableCollectProcedure<V>
    implements IntProcedure, Serializable
{

    public final Collection<V> collection;
    /**
     * The wildcard lets a function whose results are any subtype of V be paired with a
     * Collection<V>; for example, a function yielding Integer fits a Collection<Number>.
     */
    public final IntToObjectFunction<? extends V> function;

    public IntIterableCollectProcedure(Collection<V> collection, IntToObjectFunction<? extends V> function)
    {
        this.collection = collection;
        this.function = function;
    }

    @Override
    public void accept(int each)
    {
        IntProcedure$_CC.$default$accept(this, each);
    }

    @Override
    public IntConsumer andThen(IntConsumer consumer)
    {
        return IntConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(int each)
    {
        IntIterable._lambda$collect$e8dff41c$1(this.collection, this.function, each);
    }
}
