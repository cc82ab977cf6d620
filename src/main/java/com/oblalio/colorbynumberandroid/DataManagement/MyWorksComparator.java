/*
 * Sorts ImageInfo objects by the order ImageManager.compareForLoadMyWorks defines, cast from the
 * untyped Comparator arguments. Callers use one shared, stateless instance. The reversed and
 * thenComparing variants keep this comparison as the primary key by delegating to Comparator$_CC
 * defaults with this instance. Overloads that accept java.util.function types first convert the
 * argument through the matching wrapper's convert, then reuse the j$ overloads.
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

public final class MyWorksComparator implements Comparator {
    /**
     * Private constructor means this is the only instance, and it holds no fields that could
     * differ between sorts.
     */
    public static final MyWorksComparator INSTANCE = new MyWorksComparator();

    private MyWorksComparator() {
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // The casts throw ClassCastException for anything that is not an ImageInfo, before
        // compareForLoadMyWorks is reached; null references pass the cast as is.
        return ImageManager.compareForLoadMyWorks((ImageInfo) lhs, (ImageInfo) rhs);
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
        // Ties under compareForLoadMyWorks fall through to the given comparator; non-zero results
        // from this comparator are kept.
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
        return thenComparingInt($r8$wrapper$java$util$function$ToIntFunction$_V_WRP.convert(toIntFunction));
    }

    public Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator$_CC.$default$thenComparingLong(this, toLongFunction);
    }

    @Override
    public Comparator thenComparingLong(java.util.function.ToLongFunction toLongFunction) {
        // Converts the long key extractor the same way before delegating to the j$ overload.
        return thenComparingLong($r8$wrapper$java$util$function$ToLongFunction$_V_WRP.convert(toLongFunction));
    }
}
