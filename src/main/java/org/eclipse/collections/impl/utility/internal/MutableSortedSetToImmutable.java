/*
 * Provides one shared, stateless, serializable Function that turns a MutableSortedSet into an
 * ImmutableSortedSet by calling toImmutable on it. apply, andThen and compose pass this to static
 * helpers in the Function$_CC classes.
 */
package org.eclipse.collections.impl.utility.internal;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.set.sorted.ImmutableSortedSet;
import org.eclipse.collections.api.set.sorted.MutableSortedSet;

public final class MutableSortedSetToImmutable<T> implements Function<MutableSortedSet<T>, ImmutableSortedSet<T>>, Serializable
{
    /**
     * The wildcard type lets one shared object serve any element type, so callers cast it to the T
     * they need.
     */
    public static final MutableSortedSetToImmutable<?> INSTANCE = new MutableSortedSetToImmutable<>();

    private MutableSortedSetToImmutable()
    {
    }

    @Override
    public java.util.function.Function andThen(java.util.function.Function function)
    {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public ImmutableSortedSet<T> apply(MutableSortedSet<T> object)
    {
        // The unchecked cast relies on the helper returning what valueOf builds, an
        // ImmutableSortedSet.
        return (ImmutableSortedSet<T>) org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, object);
    }

    @Override
    public java.util.function.Function compose(java.util.function.Function function)
    {
        return Function$_CC.$default$compose(this, function);
    }

    @Override
    public ImmutableSortedSet<T> valueOf(MutableSortedSet<T> object)
    {
        // A null set fails here with a NullPointerException.
        return object.toImmutable();
    }
}
