/*
 * Adapts removeKey on a map into a Consumer, so each object given to accept is removed as a key
 * from the held map.
 */
package org.eclipse.collections.api.map;

import java.util.function.Consumer;
import j$.util.function.Consumer$_CC;

public final class MutableMapIterableRemoveKeyConsumer implements Consumer
{
    public final MutableMapIterable iterable;

    public MutableMapIterableRemoveKeyConsumer(MutableMapIterable iterable)
    {
        this.iterable = iterable;
    }

    @Override
    public void accept(Object each)
    {
        // The map is the one passed to the constructor, so the removal changes the caller's map
        // itself.
        this.iterable.removeKey(each);
    }

    @Override
    public Consumer andThen(Consumer after)
    {
        return Consumer$_CC.$default$andThen(this, after);
    }
}
