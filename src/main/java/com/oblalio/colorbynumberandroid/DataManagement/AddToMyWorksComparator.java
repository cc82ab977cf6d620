package com.oblalio.colorbynumberandroid.DataManagement;

import j$.util.Comparator$_CC;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import java.util.Comparator;

/**
 * All ordering is delegated to ImageManager.compareForAddToMyWorks, so any sort using this class
 * follows changes made there.
 */
public final class AddToMyWorksComparator implements Comparator {
    /**
     * Carries no fields, so one shared instance is used everywhere; the private constructor blocks
     * further instances.
     */
    public static final AddToMyWorksComparator INSTANCE = new AddToMyWorksComparator();

    private AddToMyWorksComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Each argument is cast to ImageInfo; a collection holding another type fails with
        // ClassCastException when sorted.
        return ImageManager.compareForAddToMyWorks((ImageInfo) obj, (ImageInfo) obj2);
    }

    @Override
    public Comparator reversed() {
        // The derived comparators are built by the j$ Comparator defaults around this instance and
        // reflect whatever compare returns.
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
