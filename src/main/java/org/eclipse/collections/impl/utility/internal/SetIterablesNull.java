/*
 * Serves as a serializable Function that pairs one captured object with each MutableSet it is
 * given. valueOf passes the captured object and the set to SetIterables._lambda$null$1274a026$1,
 * and apply, andThen and compose hand this to static helpers in the Function$_CC classes.
 */
package org.eclipse.collections.impl.utility.internal;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.set.MutableSet;

public final class SetIterablesNull<T> implements Function<MutableSet<T>, Object>, Serializable
{
    /**
     * This value is fixed at construction and reused for every set the function is applied to.
     */
    public final T object;

    public SetIterablesNull(T object)
    {
        this.object = object;
    }

    @Override
    public j$.util.function.Function andThen(j$.util.function.Function function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public Object apply(MutableSet<T> each)
    {
        return org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, each);
    }

    @Override
    public j$.util.function.Function compose(j$.util.function.Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }

    @Override
    public Object valueOf(MutableSet<T> each)
    {
        return SetIterables._lambda$null$1274a026$1(this.object, each);
    }
}
