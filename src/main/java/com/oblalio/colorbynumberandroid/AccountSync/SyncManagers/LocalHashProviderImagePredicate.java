/*
 * Image filter that keeps the HashMap it is built with and hands each test to LocalHashProvider's
 * filter for syncable images. The and, negate and or calls compose through the shared Predicate
 * default helpers.
 */
package com.oblalio.colorbynumberandroid.AccountSync.SyncManagers;

import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

import java.util.HashMap;

public final class LocalHashProviderImagePredicate implements Predicate {
    public final HashMap hashMap;

    public LocalHashProviderImagePredicate(HashMap hashMap) {
        this.hashMap = hashMap;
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
        // The argument is cast to ImageObject, so testing any other type throws
        // ClassCastException.
        return LocalHashProvider._lambda$getSyncableImages$0(this.hashMap, (ImageObject) obj);
    }
}
