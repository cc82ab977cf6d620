/*
 * Exposes Sets.addAll as a stateless, serializable two-argument procedure on sets, shared through
 * the single INSTANCE. value does the work, and accept and andThen come from the interface
 * defaults, so BiConsumer callers reach the same step.
 */
package org.eclipse.collections.impl.factory;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;
import java.util.Set;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;

/**
 * A Procedure2 that performs the addAll step of Sets on two sets.
 */
public final class AddAllProcedure
        implements Procedure2<Set<Object>, Set<Object>>, Serializable
{
    public static final AddAllProcedure INSTANCE = new AddAllProcedure();

    private AddAllProcedure()
    {
        // Singleton
    }

    @Override
    public void accept(Set<Object> objects1, Set<Object> objects2)
    {
        // Procedure2's default accept calls value, so both calling forms run Sets.addAll with the
        // same argument order.
        Procedure2$_CC.$default$accept(this, objects1, objects2);
    }

    @Override
    public BiConsumer<Set<Object>, Set<Object>> andThen(BiConsumer<? super Set<Object>, ? super Set<Object>> consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }

    public final void value(Set<Object> objects1, Set<Object> objects2)
    {
        Sets.addAll(objects1, objects2);
    }
}
