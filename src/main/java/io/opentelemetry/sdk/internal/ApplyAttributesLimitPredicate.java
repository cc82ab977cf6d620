package io.opentelemetry.sdk.internal;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

/**
 * Predicate used by {@link AttributeUtil} when applying attribute limits. It holds the limit and
 * hands each tested value to {@link AttributeUtil}.
 */
public final class ApplyAttributesLimitPredicate implements j$.util.function.Predicate {
  public final int limit;

  public ApplyAttributesLimitPredicate(int limit) {
    this.limit = limit;
  }

  @Override
  public Predicate and(Predicate predicate) {
    // and, negate and or use the Predicate$_CC defaults, so combined predicates still call test
    // here.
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
  public final boolean test(Object value) {
    return AttributeUtil.applyAttributesLimitTest(limit, value);
  }
}
