/*
 * Carries four collaborators, a key function, a caller-owned map, a zero-value factory and an
 * aggregator, and hands them with each element to a static RichIterable helper. Nothing is
 * computed here; any grouping happens in that helper, and because the map is held by reference,
 * whatever it stores remains visible to the map's creator.
 */
package org.eclipse.collections.api;

import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function0;
import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;
import org.eclipse.collections.api.map.MutableMapIterable;

// Captured form of the aggregateBy lambda in RichIterable.
public final class RichIterableAggregateByProcedure implements Procedure, Serializable
{
    public final Function f$0;
    public final MutableMapIterable f$1;
    public final Function0 f$2;
    public final Function2 f$3;

    /**
     * Fields f$0 to f$3 follow the parameter order, which is also the argument order the helper
     * receives in value.
     */
    public RichIterableAggregateByProcedure(Function groupBy, MutableMapIterable map, Function0 zeroValueFactory, Function2 aggregator)
    {
        this.f$0 = groupBy;
        this.f$1 = map;
        this.f$2 = zeroValueFactory;
        this.f$3 = aggregator;
    }

    @Override
    public void accept(Object each)
    {
        Procedure$_CC.$default$accept(this, each);
    }

    @Override
    public Consumer andThen(Consumer consumer)
    {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public final void value(Object each)
    {
        RichIterable._lambda$aggregateBy$6c53d73c$1(this.f$0, this.f$1, this.f$2, this.f$3, each);
    }
}
