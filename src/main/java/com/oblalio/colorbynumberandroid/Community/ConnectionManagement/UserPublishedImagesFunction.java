/*
 * Wraps one fixed mapping step as a stateless Function, shared through INSTANCE, so it can go
 * wherever a Function is expected. Each apply casts its argument to SocialImage and returns
 * ImageRepository._lambda$getUserPublishedImages$27 for it. andThen and compose use the library's
 * default chaining.
 */
package com.oblalio.colorbynumberandroid.Community.ConnectionManagement;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

public final /* synthetic */ class UserPublishedImagesFunction implements Function {
    public static final /* synthetic */ UserPublishedImagesFunction INSTANCE = new UserPublishedImagesFunction();

    private /* synthetic */ UserPublishedImagesFunction() {
    }

    @Override
    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj) {
        return ImageRepository._lambda$getUserPublishedImages$27((SocialImage) obj);
    }

    @Override
    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }

}
