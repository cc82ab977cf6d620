package com.oblalio.colorbynumberandroid.DataManagement;

import j$.util.Comparator$_CC;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import java.util.Comparator;

/**
 * The order is defined only by ImageManager.compareForParseSecond; this class adds nothing beyond
 * the cast and the delegation.
 */
public final class ParsedImageSecondComparator implements Comparator {
    /**
     * Has no state, so a single shared instance is used; the private constructor keeps it unique.
     */
    public static final ParsedImageSecondComparator INSTANCE = new ParsedImageSecondComparator();

    private ParsedImageSecondComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both inputs are cast to ImageInfo, so a sort over any other element type throws
        // ClassCastException.
        return ImageManager.compareForParseSecond((ImageInfo) obj, (ImageInfo) obj2);
    }

    @Override
    public Comparator reversed() {
        // reversed and every thenComparing form come from the j$ Comparator defaults applied to
        // this instance, so they follow compare.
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

    public Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        return Comparator$_CC.$default$thenComparingDouble(this, toDoubleFunction);
    }

    public Comparator thenComparingInt(ToIntFunction toIntFunction) {
        return Comparator$_CC.$default$thenComparingInt(this, toIntFunction);
    }

    public Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator$_CC.$default$thenComparingLong(this, toLongFunction);
    }
}
