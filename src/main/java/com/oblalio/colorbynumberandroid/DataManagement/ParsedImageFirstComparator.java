package com.oblalio.colorbynumberandroid.DataManagement;

import j$.util.Comparator$_CC;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import java.util.Comparator;

/**
 * Ordering comes wholly from ImageManager.compareForParseFirst; edits to that method change every
 * sort using this comparator.
 */
public final class ParsedImageFirstComparator implements Comparator {
    /**
     * Stateless, so a single shared instance is enough; the private constructor prevents any
     * other.
     */
    public static final ParsedImageFirstComparator INSTANCE = new ParsedImageFirstComparator();

    private ParsedImageFirstComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both sides are cast to ImageInfo, so elements of any other type throw ClassCastException
        // during a sort.
        return ImageManager.compareForParseFirst((ImageInfo) obj, (ImageInfo) obj2);
    }

    @Override
    public Comparator reversed() {
        // reversed and the thenComparing variants wrap this instance through the j$ Comparator
        // defaults, so they inherit whatever compare returns.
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
