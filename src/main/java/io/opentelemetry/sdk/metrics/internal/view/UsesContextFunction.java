/*
 * Exposes AttributesProcessor.usesContext() as a Function: apply calls it on the given processor
 * and returns the result as a Boolean, while andThen and compose forward to Function$_CC.
 */
package io.opentelemetry.sdk.metrics.internal.view;

import java.util.function.Function;
import j$.util.function.Function$_CC;

/**
 * Singleton instance of {@link Function} that calls {@link AttributesProcessor#usesContext()} on a
 * given {@link AttributesProcessor}.
 */
public final class UsesContextFunction implements Function<AttributesProcessor, Boolean> {

	/**
	 * One stateless shared instance; the private constructor stops other code from creating more.
	 */
	public static final UsesContextFunction INSTANCE =
		new UsesContextFunction();

	private UsesContextFunction() {

	}

	@Override
	public Function andThen(Function function) {
		return Function$_CC.$default$andThen(this, function);
	}

	@Override
	public Boolean apply(final AttributesProcessor processor) {
		// A null processor throws NullPointerException.
		return processor.usesContext();
	}

	@Override
	public Function compose(Function function) {
		return Function$_CC.$default$compose(this, function);
	}

}
