/*
 * Stateless two-argument procedure that replaces every element of a FastList with the result of a
 * unary operator. value casts its arguments to FastList and UnaryOperator and calls replaceAll
 * through List$_EL.
 */
package org.eclipse.collections.impl.list.mutable;

import j$.util.List$_EL;
import java.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;
import java.util.function.UnaryOperator;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure2;
import org.eclipse.collections.api.block.procedure.Procedure2$_CC;

public final class ReplaceAllFastListProcedure2
        implements Procedure2, Serializable
{
    /**
     * The class holds no state, so one shared instance with a private constructor serves all
     * callers.
     */
    public static final ReplaceAllFastListProcedure2 INSTANCE = new ReplaceAllFastListProcedure2();

    private ReplaceAllFastListProcedure2()
    {
    }

    @Override
    public void accept(Object list, Object unaryOperator)
    {
        Procedure2$_CC.$default$accept(this, list, unaryOperator);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer)
    {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    public void value(Object list, Object unaryOperator)
    {
        // Both casts are evaluated before replaceAll starts, so a wrong argument type throws
        // ClassCastException and leaves the list unchanged.
        List$_EL.replaceAll((FastList) list, (UnaryOperator) unaryOperator);
    }
}
