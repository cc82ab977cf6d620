/*
 * Gives access to shared factories for immutable and mutable long sets and builds lazy Cartesian
 * products of two long sets. The two-argument cartesianProduct supplies PrimitiveTuples::pair and
 * defers to the three-argument form, which flat-maps each set1 element through a
 * LongCartesianProductFunction holding set2 and the combining function. cartesianProductInner maps
 * set2 against a single set1 value, while pairValue applies the combining function to one pair.
 */
package org.eclipse.collections.impl.factory.primitive;

import org.eclipse.collections.api.LazyIterable;
import org.eclipse.collections.api.block.function.primitive.LongLongToObjectFunction;
import org.eclipse.collections.api.factory.set.primitive.ImmutableLongSetFactory;
import org.eclipse.collections.api.factory.set.primitive.MutableLongSetFactory;
import org.eclipse.collections.api.set.primitive.LongSet;
import org.eclipse.collections.api.tuple.primitive.LongLongPair;
import org.eclipse.collections.impl.set.immutable.primitive.ImmutableLongSetFactoryImpl;
import org.eclipse.collections.impl.set.mutable.primitive.MutableLongSetFactoryImpl;
import org.eclipse.collections.impl.tuple.primitive.PrimitiveTuples;

public final class LongSets
{
    public static final ImmutableLongSetFactory immutable = ImmutableLongSetFactoryImpl.INSTANCE;
    public static final MutableLongSetFactory mutable = MutableLongSetFactoryImpl.INSTANCE;

    private LongSets()
    {
        // Throwing instead of leaving the body empty also stops creation through reflection; every
        // member is static.
        throw new AssertionError("Suppress default constructor for noninstantiability");
    }

    public static <A, B> LazyIterable<LongLongPair> cartesianProduct(LongSet set1, LongSet set2)
    {
        return LongSets.cartesianProduct(set1, set2, PrimitiveTuples::pair);
    }

    public static <A, B, C> LazyIterable<C> cartesianProduct(LongSet set1, LongSet set2, final LongLongToObjectFunction<C> function)
    {
        // Evaluation is deferred: asLazy and flatCollect only describe the traversal, and the
        // results for each set1 element are concatenated in set1's iteration order when the result
        // is iterated.
        return set1.asLazy().flatCollect(new LongCartesianProductFunction<>(set2, function));
    }

    static <A, B> Iterable<A> cartesianProductInner(LongSet set2, LongLongToObjectFunction<A> function, long element1)
    {
        // Produces one result per set2 element with element1 fixed; for example, element1 = 7L and
        // set2 = {8L, 9L} produce two results, in set2's order.
        return set2.asLazy().collect(new LongCartesianInnerFunction<>(function, element1));
    }

    static <A, B> A pairValue(LongLongToObjectFunction<A> function, long element1, long element2)
    {
        // Argument order is fixed: element1 first, element2 second, so the set1-side value always
        // leads.
        return function.value(element1, element2);
    }
}
