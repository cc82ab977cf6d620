// Stand-in for the desugared JDK runtime's (j$, which no registry serves) companion class of
// Predicate: and, or and negate as static helpers over java.util.function.Predicate.
package j$.util.function;

import java.util.function.Predicate;

public final class Predicate$_CC {
    private Predicate$_CC() {}

    public static <T> Predicate<T> $default$and(Predicate<T> p, Predicate<? super T> other) {
        return t -> p.test(t) && other.test(t);
    }

    public static <T> Predicate<T> $default$or(Predicate<T> p, Predicate<? super T> other) {
        return t -> p.test(t) || other.test(t);
    }

    public static <T> Predicate<T> $default$negate(Predicate<T> p) {
        return t -> !p.test(t);
    }
}
