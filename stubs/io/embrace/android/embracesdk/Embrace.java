/* Stand-in for the Embrace monitoring SDK (no registry serves it, its service can't be reached here): called members only; messages go to the log. */
package io.embrace.android.embracesdk;

import android.util.Log;

public class Embrace {
    private static final Embrace INSTANCE = new Embrace();
    private String userIdentifier;

    public static Embrace getInstance() {
        return INSTANCE;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void logMessage(String message, Severity severity) {
        Log.println(severity == Severity.ERROR ? Log.ERROR : severity == Severity.WARNING ? Log.WARN : Log.INFO, "Embrace", message);
    }
}
