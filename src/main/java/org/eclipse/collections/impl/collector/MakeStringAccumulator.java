/*
 * Accumulator step that feeds elements into a StringJoiner, shared through the single INSTANCE.
 * accept passes the joiner and the element to a static Collectors2 helper.
 */
package org.eclipse.collections.impl.collector;

import j$.util.StringJoiner;
import j$.util.function.BiConsumer;
import j$.util.function.BiConsumer$_CC;

public final class MakeStringAccumulator implements BiConsumer<StringJoiner, Object> {
    public static final MakeStringAccumulator INSTANCE = new MakeStringAccumulator();

    /**
     * The class has no fields, so the private constructor and one shared INSTANCE are enough.
     */
    private MakeStringAccumulator() {
    }

    @Override
    public final void accept(StringJoiner joiner, Object each) {
        Collectors2._lambda$makeString$2(joiner, each);
    }

    @Override
    public BiConsumer andThen(BiConsumer consumer) {
        return BiConsumer$_CC.$default$andThen(this, consumer);
    }
}
