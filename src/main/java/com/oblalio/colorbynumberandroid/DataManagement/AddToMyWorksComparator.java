/*
 * Orders ImageInfo objects by handing each pair to ImageManager.compareForAddToMyWorks, so a list
 * sorted with it follows whatever order that method defines. The class keeps no state and offers
 * one shared instance. The chaining methods pass this comparator to the matching Comparator$_CC
 * default, so any chained comparator still applies this order first. Each overload that takes a
 * java.util.function type converts its argument with the matching wrapper's convert, then calls
 * the j$ overload of the same name.
 */
package com.oblalio.colorbynumberandroid.DataManagement;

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

public final class AddToMyWorksComparator implements Comparator {
    /**
     * The only instance, since the constructor is private; with no fields it can be reused for
     * every sort.
     */
    public static final AddToMyWorksComparator INSTANCE = new AddToMyWorksComparator();

    private AddToMyWorksComparator() {
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Both arguments are cast to ImageInfo first, so any other object type throws
        // ClassCastException; nulls pass the cast unchanged and are left to
        // compareForAddToMyWorks.
        return ImageManager.compareForAddToMyWorks((ImageInfo) lhs, (ImageInfo) rhs);
    }

    @Override
    public Comparator reversed() {
        // Builds the flipped order around this comparator rather than reimplementing the
        // comparison.
        return Comparator$_CC.$default$reversed(this);
    }

    public Comparator thenComparing(Function function) {
        return Comparator$_CC.$default$thenComparing(this, function);
    }

    public Comparator thenComparing(Function function, Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, function, comparator);
    }

    @Override
    public Comparator thenComparing(Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, comparator);
    }

    @Override
    public Comparator thenComparing(java.util.function.Function function) {
        // The java.util.function.Function is wrapped into the j$ Function so the j$ overload above
        // builds the chained comparator.
        return thenComparing($r8$wrapper$java$util$function$Function$_V_WRP.convert(function));
    }

    @Override
    public Comparator thenComparing(java.util.function.Function function, java.util.Comparator comparator) {
        return thenComparing($r8$wrapper$java$util$function$Function$_V_WRP.convert(function), comparator);
    }

    public Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        return Comparator$_CC.$default$thenComparingDouble(this, toDoubleFunction);
    }

    @Override
    public Comparator thenComparingDouble(java.util.function.ToDoubleFunction toDoubleFunction) {
        return thenComparingDouble($r8$wrapper$java$util$function$ToDoubleFunction$_V_WRP.convert(toDoubleFunction));
    }

    public Comparator thenComparingInt(ToIntFunction toIntFunction) {
        return Comparator$_CC.$default$thenComparingInt(this, toIntFunction);
    }

    @Override
    public Comparator thenComparingInt(java.util.function.ToIntFunction toIntFunction) {
        return thenComparingInt($r8$wrapper$java$util$function$ToIntFunction$_V_WRP.convert(toIntFunction));
    }

    public Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator$_CC.$default$thenComparingLong(this, toLongFunction);
    }

    @Override
    public Comparator thenComparingLong(java.util.function.ToLongFunction toLongFunction) {
        // The same conversion pattern as the other java.util.function overloads, here for a long
        // key extractor.
        return thenComparingLong($r8$wrapper$java$util$function$ToLongFunction$_V_WRP.convert(toLongFunction));
    }
}
