/*
 * Callback for rejectKeysMultiValues: for each (key, values) pair it hands the Predicate2, the
 * target MutableMultimap and the pair to a static AbstractMultimap helper. The constructor takes
 * the predicate before the target, matching the forwarded call, and the target is shared by every
 * pair visited. The select and reject procedures in this package hold the same two fields and
 * differ in which helper they call.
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

public final class AbstractMultimapRejectKeysMultiValuesProcedure
        implements Procedure2, Serializable
{
    public final Predicate2 predicate;
    public final MutableMultimap multimap;

    public AbstractMultimapRejectKeysMultiValuesProcedure(Predicate2 newPredicate, MutableMultimap target)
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
        AbstractMultimap._lambda$rejectKeysMultiValues$2412a9be$1(this.predicate, this.multimap, argument1, (RichIterable) argument2);
    }
}
