package com.oblalio.colorbynumberandroid.Utils;

/**
 * One-method factory that returns a value.
 */
public interface Supplier<T> {
    T get();
}
