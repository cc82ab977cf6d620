package org.eclipse.collections.api.set;

import java.util.concurrent.ExecutorService;

import org.eclipse.collections.api.BooleanIterable;
import org.eclipse.collections.api.ByteIterable;
import org.eclipse.collections.api.CharIterable;
import org.eclipse.collections.api.DoubleIterable;
import org.eclipse.collections.api.FloatIterable;
import org.eclipse.collections.api.IntIterable;
import org.eclipse.collections.api.LongIterable;
import org.eclipse.collections.api.RichIterable;
import org.eclipse.collections.api.ShortIterable;
import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function2;
import org.eclipse.collections.api.block.function.primitive.BooleanFunction;
import org.eclipse.collections.api.block.function.primitive.ByteFunction;
import org.eclipse.collections.api.block.function.primitive.CharFunction;
import org.eclipse.collections.api.block.function.primitive.DoubleFunction;
import org.eclipse.collections.api.block.function.primitive.FloatFunction;
import org.eclipse.collections.api.block.function.primitive.IntFunction;
import org.eclipse.collections.api.block.function.primitive.LongFunction;
import org.eclipse.collections.api.block.function.primitive.ShortFunction;
import org.eclipse.collections.api.block.predicate.Predicate;
import org.eclipse.collections.api.block.predicate.Predicate2;
import org.eclipse.collections.api.block.procedure.Procedure;
import org.eclipse.collections.api.multimap.Multimap;

/**
 * Static bodies for UnsortedSetIterable default methods. Each takes the receiver as its first
 * argument and only forwards to another method on it, so a null receiver throws
 * NullPointerException and results come from the target method.
 */
public final class UnsortedSetIterable$_CC
{
    /**
     * executorService and batchSize are passed through unchanged; no check on batchSize happens
     * here.
     */
    public static ParallelSetIterable $default$asParallel(UnsortedSetIterable unsortedSetIterable, ExecutorService executorService, int batchSize)
    {
        return unsortedSetIterable.asParallel_2(executorService, batchSize);
    }

    /**
     * Each $default$X and $default$X_2 pair forwards to the same target and differs only in
     * declared return type, RichIterable or SetIterable. Retargeting one without the other makes
     * the two overloads diverge.
     */
    public static RichIterable $default$collect(UnsortedSetIterable unsortedSetIterable, Function function)
    {
        return unsortedSetIterable.collect_2(function);
    }

    public static BooleanIterable $default$collectBoolean(UnsortedSetIterable unsortedSetIterable, BooleanFunction booleanFunction)
    {
        return unsortedSetIterable.collectBoolean_4(booleanFunction);
    }

    public static ByteIterable $default$collectByte(UnsortedSetIterable unsortedSetIterable, ByteFunction byteFunction)
    {
        return unsortedSetIterable.collectByte_4(byteFunction);
    }

    public static CharIterable $default$collectChar(UnsortedSetIterable unsortedSetIterable, CharFunction charFunction)
    {
        return unsortedSetIterable.collectChar_4(charFunction);
    }

    public static DoubleIterable $default$collectDouble(UnsortedSetIterable unsortedSetIterable, DoubleFunction doubleFunction)
    {
        return unsortedSetIterable.collectDouble_4(doubleFunction);
    }

    public static FloatIterable $default$collectFloat(UnsortedSetIterable unsortedSetIterable, FloatFunction floatFunction)
    {
        return unsortedSetIterable.collectFloat_4(floatFunction);
    }

    public static RichIterable $default$collectIf(UnsortedSetIterable unsortedSetIterable, Predicate predicate, Function function)
    {
        return unsortedSetIterable.collectIf_2(predicate, function);
    }

    public static IntIterable $default$collectInt(UnsortedSetIterable unsortedSetIterable, IntFunction intFunction)
    {
        return unsortedSetIterable.collectInt_4(intFunction);
    }

    public static LongIterable $default$collectLong(UnsortedSetIterable unsortedSetIterable, LongFunction longFunction)
    {
        return unsortedSetIterable.collectLong_4(longFunction);
    }

    public static ShortIterable $default$collectShort(UnsortedSetIterable unsortedSetIterable, ShortFunction shortFunction)
    {
        return unsortedSetIterable.collectShort_2(shortFunction);
    }

    public static RichIterable $default$collectWith(UnsortedSetIterable unsortedSetIterable, Function2 function, Object parameter)
    {
        return unsortedSetIterable.collectWith_2(function, parameter);
    }

    public static SetIterable $default$difference(UnsortedSetIterable unsortedSetIterable, SetIterable other)
    {
        return unsortedSetIterable.difference(other);
    }

    public static RichIterable $default$flatCollect(UnsortedSetIterable unsortedSetIterable, Function function)
    {
        return unsortedSetIterable.flatCollect_2(function);
    }

    public static RichIterable $default$flatCollectWith(UnsortedSetIterable unsortedSetIterable, Function2 function, Object parameter)
    {
        return unsortedSetIterable.flatCollectWith_3(function, parameter);
    }

    /**
     * Binds the function and parameter into a one-argument Function and calls flatCollect_2, so
     * every element sees the same parameter. $default$flatCollectWith instead calls
     * flatCollectWith_3 directly.
     */
    public static UnsortedSetIterable $default$flatCollectWith_2(UnsortedSetIterable unsortedSetIterable, Function2 function, Object parameter)
    {
        return unsortedSetIterable.flatCollect_2(new UnsortedSetIterableFlatCollectWithFunction(function, parameter));
    }

    // Applies the function to an element together with the fixed parameter
    public static Iterable _lambda$flatCollectWith$d666a90$1(Function2 function, Object parameter, Object each)
    {
        // The cast requires the function to return an Iterable for every element; any other result
        // throws ClassCastException during flatCollect_2.
        return (Iterable) function.apply(each, parameter);
    }

    public static Multimap $default$groupBy(UnsortedSetIterable unsortedSetIterable, Function function)
    {
        return unsortedSetIterable.groupBy(function);
    }

    public static Multimap $default$groupByEach(UnsortedSetIterable unsortedSetIterable, Function function)
    {
        return unsortedSetIterable.groupByEach(function);
    }

    public static SetIterable $default$intersect(UnsortedSetIterable unsortedSetIterable, SetIterable set)
    {
        return unsortedSetIterable.intersect(set);
    }

    /**
     * Both reject overloads forward to reject_2.
     */
    public static RichIterable $default$reject(UnsortedSetIterable unsortedSetIterable, Predicate predicate)
    {
        return unsortedSetIterable.reject_2(predicate);
    }

    public static SetIterable $default$reject_2(UnsortedSetIterable unsortedSetIterable, Predicate predicate)
    {
        return unsortedSetIterable.reject_2(predicate);
    }

    /**
     * Both rejectWith overloads forward to rejectWith.
     */
    public static RichIterable $default$rejectWith(UnsortedSetIterable unsortedSetIterable, Predicate2 predicate, Object parameter)
    {
        return unsortedSetIterable.rejectWith(predicate, parameter);
    }

    public static SetIterable $default$rejectWith_2(UnsortedSetIterable unsortedSetIterable, Predicate2 predicate, Object parameter)
    {
        return unsortedSetIterable.rejectWith(predicate, parameter);
    }

    public static RichIterable $default$select(UnsortedSetIterable unsortedSetIterable, Predicate predicate)
    {
        return unsortedSetIterable.select_2(predicate);
    }

    public static SetIterable $default$select_2(UnsortedSetIterable unsortedSetIterable, Predicate predicate)
    {
        return unsortedSetIterable.select_2(predicate);
    }

    /**
     * Both selectInstancesOf overloads forward to selectInstancesOf_3.
     */
    public static RichIterable $default$selectInstancesOf(UnsortedSetIterable unsortedSetIterable, Class clazz)
    {
        return unsortedSetIterable.selectInstancesOf_3(clazz);
    }

    public static SetIterable $default$selectInstancesOf_2(UnsortedSetIterable unsortedSetIterable, Class clazz)
    {
        return unsortedSetIterable.selectInstancesOf_3(clazz);
    }

    public static RichIterable $default$selectWith(UnsortedSetIterable unsortedSetIterable, Predicate2 predicate, Object parameter)
    {
        return unsortedSetIterable.selectWith(predicate, parameter);
    }

    public static SetIterable $default$selectWith_2(UnsortedSetIterable unsortedSetIterable, Predicate2 predicate, Object parameter)
    {
        return unsortedSetIterable.selectWith(predicate, parameter);
    }

    public static SetIterable $default$symmetricDifference(UnsortedSetIterable unsortedSetIterable, SetIterable set)
    {
        return unsortedSetIterable.symmetricDifference(set);
    }

    /**
     * Both tap overloads forward to tap.
     */
    public static RichIterable $default$tap(UnsortedSetIterable unsortedSetIterable, Procedure procedure)
    {
        return unsortedSetIterable.tap(procedure);
    }

    public static SetIterable $default$tap_2(UnsortedSetIterable unsortedSetIterable, Procedure procedure)
    {
        return unsortedSetIterable.tap(procedure);
    }

    public static ImmutableSetIterable $default$toImmutable(UnsortedSetIterable unsortedSetIterable)
    {
        return unsortedSetIterable.toImmutable_3();
    }

    public static SetIterable $default$union(UnsortedSetIterable unsortedSetIterable, SetIterable set)
    {
        return unsortedSetIterable.union(set);
    }

    @Deprecated
    public static RichIterable $default$zip(UnsortedSetIterable unsortedSetIterable, Iterable that)
    {
        return unsortedSetIterable.zip_3(that);
    }

    /**
     * Both deprecated zipWithIndex overloads forward to zipWithIndex.
     */
    @Deprecated
    public static RichIterable $default$zipWithIndex(UnsortedSetIterable unsortedSetIterable)
    {
        return unsortedSetIterable.zipWithIndex();
    }

    @Deprecated
    public static SetIterable $default$zipWithIndex_2(UnsortedSetIterable unsortedSetIterable)
    {
        return unsortedSetIterable.zipWithIndex();
    }
}
