// Stand-in for the desugared JDK runtime's (j$, which no registry serves) DesugarTimeZone:
// java.util.TimeZone's lookup.
package j$.util;

import java.util.TimeZone;

public final class DesugarTimeZone {
    private DesugarTimeZone() {}

    public static TimeZone getTimeZone(String id) {
        return TimeZone.getTimeZone(id);
    }
}
