/*
 * Orders ImageInfo objects by delegating every comparison to ImageManager.compareForParseFirst, so
 * the resulting sort order is whatever that method defines. The class keeps no state and is used
 * through a single shared instance. Its reversed and thenComparing methods pass this instance to
 * Comparator$_CC defaults, keeping this order first in any chain. Overloads that take
 * java.util.function arguments convert them with the matching wrapper's convert and then call the
 * corresponding j$ overload.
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

public final class ParsedImageFirstComparator implements Comparator {
    /**
     * Single shared instance; the private constructor prevents others, and having no fields makes
     * reuse across sorts harmless.
     */
    public static final ParsedImageFirstComparator INSTANCE = new ParsedImageFirstComparator();

    private ParsedImageFirstComparator() {
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Casting both arguments to ImageInfo throws ClassCastException for any other type; a null
        // argument is not rejected here and goes on to compareForParseFirst.
        return ImageManager.compareForParseFirst((ImageInfo) lhs, (ImageInfo) rhs);
    }

    @Override
    public Comparator reversed() {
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
        // The supplied comparator only decides pairs that compareForParseFirst reports as equal.
        return Comparator$_CC.$default$thenComparing(this, comparator);
    }

    @Override
    public Comparator thenComparing(java.util.function.Function function) {
        // Wraps the java.util.function.Function as a j$ Function so the j$ thenComparing overload
        // can build the chain.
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
        // Last of the adapter overloads: the long extractor is converted, then the j$
        // thenComparingLong does the chaining.
        return thenComparingLong($r8$wrapper$java$util$function$ToLongFunction$_V_WRP.convert(toLongFunction));
    }
}
