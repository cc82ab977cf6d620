/*
 * Singleton function that maps a String to a new ProfilePublishedFragment through its newInstance
 * factory; andThen and compose use the j$ Function default helpers for chaining.
 */
package com.oblalio.colorbynumberandroid.UserProfile;

import java.util.function.Function;
import j$.util.function.Function$_CC;

public final class ProfilePublishedFunction implements Function {
    public static final ProfilePublishedFunction INSTANCE = new ProfilePublishedFunction();

    private ProfilePublishedFunction() {
    }

    public final Object apply(Object obj) {
        // The cast throws ClassCastException for any argument that is not a String.
        return ProfilePublishedFragment.newInstance((String) obj);
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
