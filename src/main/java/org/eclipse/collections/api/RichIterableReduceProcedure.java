/*
 * Keeps two caller-supplied arrays, one of booleans and one of objects, plus a BinaryOperator, and
 * passes all three with each element to a static RichIterable helper. Holding the arrays by
 * reference lets values the helper writes into them persist across calls and reach the arrays'
 * creator.
 */
package org.eclipse.collections.api;

import j$.util.function.BinaryOperator;
import j$.util.function.Consumer;
import j$.util.function.Consumer$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.block.procedure.Procedure$_CC;

// Captured form of the reduce lambda in RichIterable.
public final class RichIterableReduceProcedure implements Procedure, Serializable
{
    public final boolean[] f$0;
    public final Object[] f$1;
    public final BinaryOperator f$2;

    /**
     * Array lengths are not checked here.
     */
    public RichIterableReduceProcedure(boolean[] hasResult, Object[] result, BinaryOperator operator)
    {
        this.f$0 = hasResult;
        this.f$1 = result;
        this.f$2 = operator;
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
        RichIterable._lambda$reduce$bdbe4057$1(this.f$0, this.f$1, this.f$2, each);
    }
}
