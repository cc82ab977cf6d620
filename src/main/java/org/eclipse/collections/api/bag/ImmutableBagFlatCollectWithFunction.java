/*
 * Turns a two-argument Function2 plus one injected value into a one-argument Function, for places
 * that accept only a single-argument mapping. valueOf passes the function, the injected value and
 * the incoming item, in that order, to a static helper on ImmutableBag$_CC and returns that result
 * unchanged. andThen, apply and compose add no logic. They forward to the default helpers in the
 * j$ Function$_CC and Eclipse Collections Function$_CC classes.
 */
package org.eclipse.collections.api.bag;

import j$.util.function.Function$_CC;

import java.io.Serializable;

import org.eclipse.collections.api.block.function.Function;
import org.eclipse.collections.api.block.function.Function2;

public final class ImmutableBagFlatCollectWithFunction implements Function, Serializable {
    public final Function2 function;
    public final Object object;

    public ImmutableBagFlatCollectWithFunction(Function2 function2, Object injectedValue) {
        this.function = function2;
        this.object = injectedValue;
    }

    @Override
    public j$.util.function.Function andThen(j$.util.function.Function after) {
        return Function$_CC.$default$andThen(this, after);
    }

    @Override
    public Object apply(Object object2) {
        return org.eclipse.collections.api.block.function.Function$_CC.$default$apply(this, object2);
    }

    @Override
    public j$.util.function.Function compose(j$.util.function.Function before) {
        return Function$_CC.$default$compose(this, before);
    }

    @Override
    public final Object valueOf(Object object2) {
        return ImmutableBag$_CC._lambda$flatCollectWith$84075692$1(this.function, this.object, object2);
    }
}
