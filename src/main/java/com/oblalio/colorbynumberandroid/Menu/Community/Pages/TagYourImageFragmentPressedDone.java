/*
 * A stateless singleton that adapts a static callback into a j$ Function. apply casts its argument
 * to String, passes it to TagYourImageFragment._lambda$pressedDone$2 and returns that result,
 * while compose and andThen use the library's default chaining.
 */
package com.oblalio.colorbynumberandroid.Menu.Community.Pages;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

public final class TagYourImageFragmentPressedDone implements Function {
    public static final TagYourImageFragmentPressedDone INSTANCE = new TagYourImageFragmentPressedDone();

    private TagYourImageFragmentPressedDone() {
    }

    @Override // j$.util.function.Function
    public final Object apply(Object obj) {
        return TagYourImageFragment._lambda$pressedDone$2((String) obj);
    }

    @Override // j$.util.function.Function
    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }

    @Override // j$.util.function.Function
    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }
}
