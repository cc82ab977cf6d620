/*
 * Single-method callback that receives one value of type T.
 */
package com.oblalio.colorbynumberandroid.Utils;

public interface Consumer<T> {
    void consume(T t);
}
