package com.oblalio.colorbynumberandroid.PBN;

/**
 * The callers' name for UICallback: reports whether an operation succeeded, with no result value.
 */
public interface SimpleCallback extends UICallback {
}
