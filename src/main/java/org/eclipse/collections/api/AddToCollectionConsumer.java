/*
 * Turns a collection into a Consumer; each accept adds straight into that same collection
 * instance, which the caller keeps and sees grow.
 */
package org.eclipse.collections.api;

import java.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.util.Collection;

// Adds each accepted element to the captured collection.
public final class AddToCollectionConsumer implements Consumer
{
    public final Collection f$0;

    public AddToCollectionConsumer(Collection collection)
    {
        this.f$0 = collection;
    }

    @Override
    public final void accept(Object each)
    {
        // Follows the Collection.add contract, so a set may drop a duplicate and an unmodifiable
        // collection throws here rather than in the constructor.
        this.f$0.add(each);
    }

    @Override
    public Consumer andThen(Consumer consumer)
    {
        return Consumer$_CC.$default$andThen(this, consumer);
    }
}
