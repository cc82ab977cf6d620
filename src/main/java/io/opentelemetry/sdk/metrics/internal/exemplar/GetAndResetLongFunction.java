/*
 * Has the same shape as the double variant but for long values: apply casts its arguments to
 * ReservoirCell and Attributes and returns the cell's getAndResetLong result, with andThen
 * forwarded to BiFunction$_CC.
 */
package io.opentelemetry.sdk.metrics.internal.exemplar;

import io.opentelemetry.api.common.Attributes;

import java.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import java.util.function.Function;

public final class GetAndResetLongFunction implements BiFunction {

    public static final GetAndResetLongFunction INSTANCE =
        new GetAndResetLongFunction();

    private GetAndResetLongFunction() {

    }

    @Override
    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override
    public Object apply(final Object cell, final Object primaryAttributes) {
        // Mismatched argument types throw ClassCastException before any method on the cell is
        // called.
        return ((ReservoirCell) cell).getAndResetLong((Attributes) primaryAttributes);
    }

}
