/*
 * Procedure2 for selectKeysMultiValues that pairs a Predicate2 with a destination MutableMultimap
 * and forwards both, plus each visited key and its RichIterable of values, to a static helper on
 * AbstractMultimap. Neither field can be reassigned, so one instance always feeds the same
 * destination.
 */
package org.eclipse.collections.impl.multimap;

import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.RichIterable;
import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;
import org.eclipse.collections.api.multimap.MutableMultimap;

public final class AbstractMultimapSelectKeysMultiValuesProcedure
        implements Procedure2, Serializable
{
    public final Predicate2 predicate;
    public final MutableMultimap multimap;

    public AbstractMultimapSelectKeysMultiValuesProcedure(Predicate2 newPredicate, MutableMultimap target)
    {
        this.predicate = newPredicate;
        this.multimap = target;
    }

    @Override
    public void accept(Object argument1, Object argument2)
    {
        Procedure2$_CC.$default$accept(this, argument1, argument2);
    }

    @Override
    public BiConsumer andThen(BiConsumer after)
    {
        return BiConsumer$_CC.$default$andThen(this, after);
    }

    @Override
    public final void value(Object argument1, Object argument2)
    {
        AbstractMultimap._lambda$selectKeysMultiValues$2412a9be$1(this.predicate, this.multimap, argument1, (RichIterable) argument2);
    }
}
