package io.opentelemetry.sdk.metrics.internal.view;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

/**
 * Singleton instance of a {@link Predicate} over {@code String} arguments that delegates the test
 * to {@link StringPredicates}.
 */
public final class MatchAllPredicate implements Predicate<String> {

	/**
	 * One shared instance serves every caller because the predicate captures nothing.
	 */
	public static final MatchAllPredicate INSTANCE =
		new MatchAllPredicate();

	private MatchAllPredicate() {

	}

	@Override
	public Predicate and(Predicate predicate) {
		// Combinators go to the shared helpers, so chained predicates behave as the interface
		// defaults do.
		return Predicate$_CC.$default$and(this, predicate);
	}

	@Override
	public Predicate negate() {
		return Predicate$_CC.$default$negate(this);
	}

	@Override
	public Predicate or(Predicate predicate) {
		return Predicate$_CC.$default$or(this, predicate);
	}

	@Override
	public boolean test(final String arg) {
		// Each string is forwarded to StringPredicates, and its result is returned unchanged.
		return StringPredicates._lambda$static$0(arg);
	}

}
