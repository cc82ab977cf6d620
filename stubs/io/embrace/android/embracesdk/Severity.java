/* Stand-in for the Embrace monitoring SDK (no registry serves it): log message severities. */
package io.embrace.android.embracesdk;

public enum Severity {
    INFO, WARNING, ERROR
}
