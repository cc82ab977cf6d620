/*
 * Sorts ImageInfo objects using ImageManager.compareForParseSecond as the whole comparison,
 * casting the untyped arguments first. One stateless shared instance is used. Chaining methods
 * such as reversed and thenComparing delegate to Comparator$_CC defaults with this instance, so
 * this order stays primary in any combined comparator. Every overload accepting a
 * java.util.function type converts it with the matching wrapper's convert before calling the j$
 * overload.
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

public final class ParsedImageSecondComparator implements Comparator {
    /**
     * Only instance of the class; the constructor is private and there are no fields, so one
     * object serves every caller.
     */
    public static final ParsedImageSecondComparator INSTANCE = new ParsedImageSecondComparator();

    private ParsedImageSecondComparator() {
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Anything that is not an ImageInfo fails the cast with ClassCastException; null passes
        // the cast and is handled, or not, by compareForParseSecond.
        return ImageManager.compareForParseSecond((ImageInfo) lhs, (ImageInfo) rhs);
    }

    @Override
    public Comparator reversed() {
        // The flipped order comes from Comparator$_CC around this instance, so it always reflects
        // compareForParseSecond.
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
        // The java.util.function.ToIntFunction is converted to the j$ type so the j$
        // thenComparingInt above does the chaining.
        return thenComparingInt($r8$wrapper$java$util$function$ToIntFunction$_V_WRP.convert(toIntFunction));
    }

    public Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator$_CC.$default$thenComparingLong(this, toLongFunction);
    }

    @Override
    public Comparator thenComparingLong(java.util.function.ToLongFunction toLongFunction) {
        // Converts the long key extractor through its wrapper, then defers to the j$
        // thenComparingLong.
        return thenComparingLong($r8$wrapper$java$util$function$ToLongFunction$_V_WRP.convert(toLongFunction));
    }
}
