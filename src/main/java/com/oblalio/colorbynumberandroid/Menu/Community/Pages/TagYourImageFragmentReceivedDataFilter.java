/*
 * Wraps a TagYourImageFragment as a j$ Predicate so that tag recommendations can be filtered by
 * that fragment. test casts each element to TagRecommendationResponse.TagInfo and takes its
 * verdict from the fragment's _lambda$receivedData$6$TagYourImageFragment method. negate, and and
 * or fall back to the library's default combinators.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.Pages;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.ResponseSpecs.TagRecommendationResponse;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

public final class TagYourImageFragmentReceivedDataFilter implements Predicate {
    /**
     * Kept for the predicate's whole lifetime, so every test call is answered by this same
     * fragment.
     */
    public final TagYourImageFragment fragment;

    public TagYourImageFragmentReceivedDataFilter(TagYourImageFragment tagYourImageFragment) {
        this.fragment = tagYourImageFragment;
    }

    @Override // j$.util.function.Predicate
    public final boolean test(Object obj) {
        return this.fragment._lambda$receivedData$6$TagYourImageFragment((TagRecommendationResponse.TagInfo) obj);
    }

    @Override // j$.util.function.Predicate
    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    @Override // j$.util.function.Predicate
    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override // j$.util.function.Predicate
    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }
}
