package io.opentelemetry.sdk.internal;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

/**
 * Predicate used by {@link AttributeUtil} when checking value lengths. It holds the maximum length
 * and hands each tested value to {@link AttributeUtil}.
 */
public final class IsValidLengthPredicate implements j$.util.function.Predicate {
  public final int maxLength;

  public IsValidLengthPredicate(int maxLength) {
    this.maxLength = maxLength;
  }

  @Override
  public Predicate and(Predicate predicate) {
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
    return AttributeUtil.isValidLengthTest(maxLength, value);
  }
}
