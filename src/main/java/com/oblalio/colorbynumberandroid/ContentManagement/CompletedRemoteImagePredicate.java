/*
 * A stateless predicate, shared as one instance, that accepts a RemoteImage exactly when the image
 * reports itself completed; and, negate and or pass to Predicate$_CC's default combinators.
 */
package com.oblalio.colorbynumberandroid.ContentManagement;

import com.oblalio.colorbynumberandroid.AccountSync.Entities.RemoteImage;

import java.util.function.Predicate;
import j$.util.function.Predicate$_CC;

public final class CompletedRemoteImagePredicate implements Predicate {

    /**
     * Single shared instance; the private constructor means callers use this rather than making
     * their own.
     */
    public static final CompletedRemoteImagePredicate INSTANCE = new CompletedRemoteImagePredicate();

    private CompletedRemoteImagePredicate() {}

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
    public final boolean test(Object image) {
        return ((RemoteImage) image).isCompleted();
    }
}
