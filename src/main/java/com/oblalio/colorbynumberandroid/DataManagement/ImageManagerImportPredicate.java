/*
 * Tests ImageInfo objects against a fixed name through ImageManager.isImportMatch; and, negate and
 * or come from Predicate$_CC defaults with this predicate as an operand.
 */
package com.oblalio.colorbynumberandroid.DataManagement;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

public final class ImageManagerImportPredicate implements Predicate {
    /**
     * Set once in the constructor and passed to every test call.
     */
    public final String name;

    public ImageManagerImportPredicate(String name) {
        this.name = name;
    }

    @Override
    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        // The cast throws ClassCastException for non-ImageInfo objects.
        return ImageManager.isImportMatch(this.name, (ImageInfo) obj);
    }
}
