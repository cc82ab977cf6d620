package io.opentelemetry.sdk.metrics.internal.view;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

/**
 * Singleton instance of a {@link Predicate} over {@code String} arguments used by {@link
 * ViewRegistry}'s glob pattern handling.
 */
public final class GlobMatchAllPredicate implements Predicate<String> {

	/**
	 * One shared instance serves every caller because the predicate captures nothing.
	 */
	public static final GlobMatchAllPredicate INSTANCE =
		new GlobMatchAllPredicate();

	private GlobMatchAllPredicate() {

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

	/**
	 * @param arg The string to test.
	 * @return the result of the {@link ViewRegistry} check for the string.
	 */
	@Override
	public boolean test(final String arg) {
		// The answer comes entirely from ViewRegistry. This class adds no logic of its own.
		return ViewRegistry._lambda$toGlobPatternPredicate$1(arg);
	}

}
