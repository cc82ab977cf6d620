package org.eclipse.collections.api.set;

import java.util.Set;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.collection.MutableCollection;
import org.eclipse.collections.api.multimap.set.MutableSetIterableMultimap;
import org.eclipse.collections.api.partition.set.PartitionMutableSetIterable;
import org.eclipse.collections.api.tuple.Pair;

/**
 * Implements java.util.Set and j$.util.Set alongside the Eclipse Collections types, so any
 * implementation has to meet each of these contracts at once.
 */
public interface MutableSetIterable<T>
        extends SetIterable<T>, MutableCollection<T>, Set<T>, j$.util.Set
{
    MutableSetIterable<T> tap_3(Procedure<? super T> procedure);

    /**
     * The filtering and tap methods narrow their return type to MutableSetIterable, so chained
     * calls keep a mutable set type instead of widening to MutableCollection.
     */
    MutableSetIterable<T> select_4(Predicate<? super T> predicate);

    <P> MutableSetIterable<T> selectWith_2(Predicate2<? super T, ? super P> predicate, P parameter);

    MutableSetIterable<T> reject_4(Predicate<? super T> predicate);

    <S> MutableSetIterable<S> selectInstancesOf_5(Class<S> clazz);

    PartitionMutableSetIterable<T> partition(Predicate<? super T> predicate);

    <P> PartitionMutableSetIterable<T> partitionWith(Predicate2<? super T, ? super P> predicate, P parameter);

    <P> MutableSetIterable<T> rejectWith_2(Predicate2<? super T, ? super P> predicate, P parameter);

    <V> MutableSetIterableMultimap<V, T> groupBy_3(Function<? super T, ? extends V> function);

    <V> MutableSetIterableMultimap<V, T> groupByEach_3(Function<? super T, ? extends Iterable<V>> function);

    /**
     * zip_2 returns a MutableCollection, not a set type, while zipWithIndex_3 returns
     * MutableSetIterable.
     */
    @Override
    @Deprecated
    <S> MutableCollection<Pair<T, S>> zip_2(Iterable<S> that);

    @Deprecated
    MutableSetIterable<Pair<T, Integer>> zipWithIndex_3();

    /**
     * The with and without methods return MutableSetIterable so adds and removes can be chained in
     * one expression.
     */
    MutableSetIterable<T> with(T element);

    MutableSetIterable<T> withAll(Iterable<? extends T> elements);

    MutableSetIterable<T> without(T element);

    MutableSetIterable<T> withoutAll(Iterable<? extends T> elements);
}
