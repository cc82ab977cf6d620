// Stand-in for the desugared JDK runtime's (j$, which no registry serves) companion class of
// Function: andThen and compose as static helpers over java.util.function.Function.
package j$.util.function;

import java.util.function.Function;

public final class Function$_CC {
    private Function$_CC() {}

    public static <T, R, V> Function<T, V> $default$andThen(Function<T, R> f, Function<? super R, ? extends V> after) {
        return t -> after.apply(f.apply(t));
    }

    public static <T, R, V> Function<V, R> $default$compose(Function<T, R> f, Function<? super V, ? extends T> before) {
        return v -> f.apply(before.apply(v));
    }
}
