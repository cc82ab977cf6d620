/*
 * A Function that maps each SocialImage to whatever
 * MostLovedFragment._lambda$parseData$0$MostLovedFragment returns for it, calling that method on
 * the fragment given to the constructor. andThen and compose chain it with other functions through
 * the Function$_CC default helpers.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.CommunityTabPages;

import com.oblalio.colorbynumberandroid.Community.CommunityDatabase.Models.SocialImage;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

public final class MostLovedFragmentMapper implements Function {
    public final MostLovedFragment fragment;

    public MostLovedFragmentMapper(MostLovedFragment mostLovedFragment) {
        this.fragment = mostLovedFragment;
    }

    @Override
    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj) {
        // An argument that is not a SocialImage fails the cast with ClassCastException.
        return this.fragment._lambda$parseData$0$MostLovedFragment((SocialImage) obj);
    }

    @Override
    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
