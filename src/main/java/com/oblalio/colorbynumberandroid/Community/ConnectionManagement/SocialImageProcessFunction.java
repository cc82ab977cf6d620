/*
 * Wraps one ImageRepository as a Function, so a mapping step can call back into that repository.
 * Each apply casts its argument to SocialImage and returns repository.processSocialImage for it.
 * andThen and compose use the library's default chaining. Each instance keeps the repository it
 * was built with.
 */
package com.oblalio.colorbynumberandroid.Community.ConnectionManagement;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;

import java.util.function.Function;
import j$.util.function.Function$_CC;

public final /* synthetic */ class SocialImageProcessFunction implements Function {
    public final /* synthetic */ ImageRepository repository;

    public /* synthetic */ SocialImageProcessFunction(ImageRepository repository) {
        this.repository = repository;
    }

    @Override
    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj) {
        return this.repository.processSocialImage((SocialImage) obj);
    }

    @Override
    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }

}
