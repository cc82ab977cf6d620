/*
 * Gives access to shared factories for immutable and mutable double sets and builds lazy Cartesian
 * products of two double sets. The two-argument cartesianProduct supplies PrimitiveTuples::pair
 * and defers to the three-argument form, which flat-maps each set1 element through a
 * DoubleCartesianProductFunction holding set2 and the combining function. cartesianProductInner
 * maps set2 against one fixed set1 element, and pairValue applies the combining function to a
 * single pair.
 */
package org.eclipse.collections.impl.factory.primitive;

import org.eclipse.collections.api.LazyIterable;
import org.eclipse.collections.api.block.function.primitive.DoubleDoubleToObjectFunction;
import org.eclipse.collections.api.factory.set.primitive.ImmutableDoubleSetFactory;
import org.eclipse.collections.api.factory.set.primitive.MutableDoubleSetFactory;
import org.eclipse.collections.api.set.primitive.DoubleSet;
import org.eclipse.collections.api.tuple.primitive.DoubleDoublePair;
import org.eclipse.collections.impl.set.immutable.primitive.ImmutableDoubleSetFactoryImpl;
import org.eclipse.collections.impl.set.mutable.primitive.MutableDoubleSetFactoryImpl;
import org.eclipse.collections.impl.tuple.primitive.PrimitiveTuples;

public final class DoubleSets
{
    public static final ImmutableDoubleSetFactory immutable = ImmutableDoubleSetFactoryImpl.INSTANCE;
    public static final MutableDoubleSetFactory mutable = MutableDoubleSetFactoryImpl.INSTANCE;

    private DoubleSets()
    {
        // Throwing instead of leaving the body empty also stops creation through reflection; every
        // member is static.
        throw new AssertionError("Suppress default constructor for noninstantiability");
    }

    public static <A, B> LazyIterable<DoubleDoublePair> cartesianProduct(DoubleSet set1, DoubleSet set2)
    {
        return DoubleSets.cartesianProduct(set1, set2, PrimitiveTuples::pair);
    }

    public static <A, B, C> LazyIterable<C> cartesianProduct(DoubleSet set1, DoubleSet set2, final DoubleDoubleToObjectFunction<C> function)
    {
        // flatCollect on a lazy view only describes the work, so pairs are produced as the result
        // is iterated; the per-element iterables are concatenated in set1's iteration order, and
        // an empty set1 gives an empty result.
        return set1.asLazy().flatCollect(new DoubleCartesianProductFunction<>(set2, function));
    }

    static <A, B> Iterable<A> cartesianProductInner(DoubleSet set2, DoubleDoubleToObjectFunction<A> function, double element1)
    {
        // Yields one value per set2 element with element1 held fixed; for example, element1 = 1.0
        // and set2 = {2.0, 3.0} yield two results, in set2's iteration order, and an empty set2
        // yields none.
        return set2.asLazy().collect(new DoubleCartesianInnerFunction<>(function, element1));
    }

    static <A, B> A pairValue(DoubleDoubleToObjectFunction<A> function, double element1, double element2)
    {
        // element1 goes first and element2 second, so the function sees the set1-side value before
        // the set2-side value.
        return function.value(element1, element2);
    }
}
