package io.opentelemetry.sdk.metrics.internal.view;

import j$.util.function.BiFunction;
import j$.util.function.BiFunction$_CC;
import j$.util.function.BinaryOperator;
import j$.util.function.Function;

/**
 * Singleton instance of {@link BinaryOperator} used by {@link
 * AttributesProcessor.JoinedAttributesProcessor} to combine two {@link Boolean} values.
 *
 * @see AttributesProcessor.JoinedAttributesProcessor
 */
public final class BooleanOrOperator implements BinaryOperator<Boolean> {

	/**
	 * One shared instance holds no state. It can serve as the combining step when several Boolean
	 * results are reduced.
	 */
	public static final BooleanOrOperator INSTANCE =
		new BooleanOrOperator();

	private BooleanOrOperator() {

	}

	@Override
	public BiFunction andThen(Function function) {
		// Composition goes to the shared helper, so chaining behaves the same as the interface's
		// own default.
		return BiFunction$_CC.$default$andThen(this, function);
	}

	@Override
	public Boolean apply(final Boolean before, final Boolean after) {
		// The combining rule is in JoinedAttributesProcessor. This method only forwards the two
		// values.
		return AttributesProcessor.JoinedAttributesProcessor._lambda$new$0(before, after);
	}

}
