package com.oblalio.colorbynumberandroid.ABTest;

/**
 * An A/B test the ABTestManager holds: it sorts the user into one hypothesis, kept in ABTestData.
 */
public abstract class ABTest {

    public abstract void init(ABTestData data, boolean newUser);

    public abstract Enum<?> getCurrentHypothesis();

    public abstract String getID();
}
