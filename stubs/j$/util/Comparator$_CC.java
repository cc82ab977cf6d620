// Stand-in for the desugared JDK runtime's (j$, which no registry serves) companion class of
// Comparator: the default methods as static helpers over java.util types. They never call the
// comparator's own default methods, which call back here.
package j$.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

public final class Comparator$_CC {
    private Comparator$_CC() {}

    public static <T> Comparator<T> $default$reversed(Comparator<T> c) {
        return Collections.reverseOrder(c);
    }

    public static <T> Comparator<T> $default$thenComparing(Comparator<T> c, Comparator<? super T> other) {
        return (a, b) -> {
            int r = c.compare(a, b);
            return r != 0 ? r : other.compare(a, b);
        };
    }

    public static <T, U extends Comparable<? super U>> Comparator<T> $default$thenComparing(Comparator<T> c, Function<? super T, ? extends U> key) {
        return $default$thenComparing(c, Comparator.comparing(key));
    }

    public static <T, U> Comparator<T> $default$thenComparing(Comparator<T> c, Function<? super T, ? extends U> key, Comparator<? super U> keyComparator) {
        return $default$thenComparing(c, Comparator.comparing(key, keyComparator));
    }

    public static <T> Comparator<T> $default$thenComparingInt(Comparator<T> c, ToIntFunction<? super T> key) {
        return $default$thenComparing(c, Comparator.comparingInt(key));
    }

    public static <T> Comparator<T> $default$thenComparingLong(Comparator<T> c, ToLongFunction<? super T> key) {
        return $default$thenComparing(c, Comparator.comparingLong(key));
    }

    public static <T> Comparator<T> $default$thenComparingDouble(Comparator<T> c, ToDoubleFunction<? super T> key) {
        return $default$thenComparing(c, Comparator.comparingDouble(key));
    }
}
