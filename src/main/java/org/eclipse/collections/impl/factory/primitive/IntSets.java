/*
 * Gives access to shared factories for immutable and mutable int sets and builds lazy Cartesian
 * products of two int sets. The two-argument cartesianProduct supplies PrimitiveTuples::pair and
 * defers to the three-argument form, which flat-maps each set1 element through an
 * IntCartesianProductFunction holding set2 and the combining function. cartesianProductInner and
 * pairValue are package-level steps: one maps set2 against a fixed set1 value, the other combines
 * one pair.
 */
package org.eclipse.collections.impl.factory.primitive;

import org.eclipse.collections.api.LazyIterable;
import org.eclipse.collections.api.block.function.primitive.IntIntToObjectFunction;
import org.eclipse.collections.api.factory.set.primitive.ImmutableIntSetFactory;
import org.eclipse.collections.api.factory.set.primitive.MutableIntSetFactory;
import org.eclipse.collections.api.set.primitive.IntSet;
import org.eclipse.collections.api.tuple.primitive.IntIntPair;
import org.eclipse.collections.impl.set.immutable.primitive.ImmutableIntSetFactoryImpl;
import org.eclipse.collections.impl.set.mutable.primitive.MutableIntSetFactoryImpl;
import org.eclipse.collections.impl.tuple.primitive.PrimitiveTuples;

public final class IntSets
{
    public static final ImmutableIntSetFactory immutable = ImmutableIntSetFactoryImpl.INSTANCE;
    public static final MutableIntSetFactory mutable = MutableIntSetFactoryImpl.INSTANCE;

    private IntSets()
    {
        // Throwing instead of leaving the body empty also stops creation through reflection; every
        // member is static.
        throw new AssertionError("Suppress default constructor for noninstantiability");
    }

    public static <A, B> LazyIterable<IntIntPair> cartesianProduct(IntSet set1, IntSet set2)
    {
        return IntSets.cartesianProduct(set1, set2, PrimitiveTuples::pair);
    }

    public static <A, B, C> LazyIterable<C> cartesianProduct(IntSet set1, IntSet set2, final IntIntToObjectFunction<C> function)
    {
        // No pairs are built until the returned iterable is walked; the results for each set1
        // element follow one another in set1's iteration order, and an empty set1 or set2 gives
        // nothing.
        return set1.asLazy().flatCollect(new IntCartesianProductFunction<>(set2, function));
    }

    static <A, B> Iterable<A> cartesianProductInner(IntSet set2, IntIntToObjectFunction<A> function, int element1)
    {
        // With element1 = 5 and set2 = {1, 2, 3}, this lazily yields three results, one per set2
        // value, in set2's order.
        return set2.asLazy().collect(new IntCartesianInnerFunction<>(function, element1));
    }

    static <A, B> A pairValue(IntIntToObjectFunction<A> function, int element1, int element2)
    {
        // element1 is passed first and element2 second; swapping them would reverse every produced
        // pair.
        return function.value(element1, element2);
    }
}
