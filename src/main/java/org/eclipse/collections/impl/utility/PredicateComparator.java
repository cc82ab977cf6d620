/*
 * Comparator built from a Predicate2. compare passes the predicate and both operands to a static
 * sortThis helper in Iterate and returns its int unchanged. The other methods build composed
 * comparators through the j$ Comparator default helpers. Each overload that takes a
 * java.util.function key extractor first converts it with a wrapper into the matching j$ type,
 * then calls the j$ overload, so both families share one implementation.
 */
package org.eclipse.collections.impl.utility;

import j$.$r8$wrapper$java$util$function$Function$_V_WRP;
import j$.$r8$wrapper$java$util$function$ToDoubleFunction$_V_WRP;
import j$.$r8$wrapper$java$util$function$ToIntFunction$_V_WRP;
import j$.$r8$wrapper$java$util$function$ToLongFunction$_V_WRP;
import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

import org.eclipse.collections.api.block.predicate.Predicate2;

public final class PredicateComparator implements Comparator
{
    /**
     * The only state, read on every compare call, so the ordering is decided entirely by this
     * predicate together with the Iterate helper.
     */
    public final Predicate2 predicate;

    public PredicateComparator(Predicate2 predicate)
    {
        this.predicate = predicate;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        // The Comparator contract reads the returned int as negative for less, zero for equal and
        // positive for greater.
        return Iterate._lambda$sortThis$0(
                this.predicate,
                o1,
                o2);
    }

    @Override
    public Comparator reversed()
    {
        return Comparator$_CC.$default$reversed(this);
    }

    public Comparator thenComparing(Function keyExtractor)
    {
        return Comparator$_CC.$default$thenComparing(this, keyExtractor);
    }

    public Comparator thenComparing(Function keyExtractor, Comparator keyComparator)
    {
        return Comparator$_CC.$default$thenComparing(this, keyExtractor, keyComparator);
    }

    @Override
    public Comparator thenComparing(Comparator other)
    {
        return Comparator$_CC.$default$thenComparing(this, other);
    }

    @Override
    public Comparator thenComparing(java.util.function.Function keyExtractor)
    {
        // After conversion the argument's static type is the j$ Function, so the call resolves to
        // the thenComparing(Function) overload above and does not recurse into this one.
        return thenComparing($r8$wrapper$java$util$function$Function$_V_WRP.convert(keyExtractor));
    }

    @Override
    public Comparator thenComparing(java.util.function.Function keyExtractor, Comparator keyComparator)
    {
        // The conversion works the same way; the key comparator passes through untouched to the
        // two-argument j$ overload.
        return thenComparing($r8$wrapper$java$util$function$Function$_V_WRP.convert(keyExtractor), keyComparator);
    }

    public Comparator thenComparingDouble(ToDoubleFunction keyExtractor)
    {
        return Comparator$_CC.$default$thenComparingDouble(this, keyExtractor);
    }

    @Override
    public Comparator thenComparingDouble(java.util.function.ToDoubleFunction keyExtractor)
    {
        return thenComparingDouble($r8$wrapper$java$util$function$ToDoubleFunction$_V_WRP.convert(keyExtractor));
    }

    public Comparator thenComparingInt(ToIntFunction keyExtractor)
    {
        return Comparator$_CC.$default$thenComparingInt(this, keyExtractor);
    }

    @Override
    public Comparator thenComparingInt(java.util.function.ToIntFunction keyExtractor)
    {
        return thenComparingInt($r8$wrapper$java$util$function$ToIntFunction$_V_WRP.convert(keyExtractor));
    }

    public Comparator thenComparingLong(ToLongFunction keyExtractor)
    {
        return Comparator$_CC.$default$thenComparingLong(this, keyExtractor);
    }

    @Override
    public Comparator thenComparingLong(java.util.function.ToLongFunction keyExtractor)
    {
        return thenComparingLong($r8$wrapper$java$util$function$ToLongFunction$_V_WRP.convert(keyExtractor));
    }
}
