// Stand-in for the desugared JDK runtime's (j$, which no registry serves) DesugarDate:
// java.util.Date from a java.time.Instant.
package j$.util;

import java.time.Instant;
import java.util.Date;

public final class DesugarDate {
    private DesugarDate() {}

    public static Date from(Instant instant) {
        return Date.from(instant);
    }
}
