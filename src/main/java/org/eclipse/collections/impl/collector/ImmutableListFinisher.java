/*
 * Turns an accumulated MutableList into an ImmutableList by handing it to
 * Collectors2._lambda$static$0. The class holds no state.
 */
package org.eclipse.collections.impl.collector;

import j$.util.function.Function;

import org.eclipse.collections.api.list.ImmutableList;
import org.eclipse.collections.api.list.MutableList;

public final class ImmutableListFinisher<T> implements Function<MutableList<T>, ImmutableList<T>>
{
    /**
     * The instance is declared with a wildcard, so callers need an unchecked cast to use it as
     * ImmutableListFinisher<T> for their element type.
     */
    public static final ImmutableListFinisher<?> INSTANCE = new ImmutableListFinisher<>();

    private ImmutableListFinisher()
    {
    }

    @Override
    public ImmutableList<T> apply(MutableList<T> accumulated)
    {
        return Collectors2._lambda$static$0(accumulated);
    }
}
