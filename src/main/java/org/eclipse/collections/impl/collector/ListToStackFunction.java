/*
 * A finishing function that builds a mutable stack from a list, using the MutableStackFactory
 * given at construction. The caller therefore chooses which stack implementation is made. The
 * factory is the only state and never changes after the constructor.
 */
package org.eclipse.collections.impl.collector;

import java.util.function.Function;
import j$.util.function.Function$_CC;

import org.eclipse.collections.api.factory.stack.MutableStackFactory;
import org.eclipse.collections.api.list.MutableList;
import org.eclipse.collections.api.stack.MutableStack;

public final class ListToStackFunction<T>
        implements java.util.function.Function<MutableList<T>, MutableStack<T>>
{
    public final MutableStackFactory stackFactory;

    /**
     * The factory is not checked for null here, so a null factory fails only later, when apply
     * runs.
     */
    public ListToStackFunction(MutableStackFactory stackFactory)
    {
        this.stackFactory = stackFactory;
    }

    @Override
    public Function andThen(Function function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final MutableStack<T> apply(MutableList<T> list)
    {
        // The whole list is handed to ofAll. How its elements are placed on the stack, including
        // which one ends on top, is decided by the factory.
        return this.stackFactory.ofAll((MutableList<T>) list);
    }

    @Override
    public Function compose(Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }
}
