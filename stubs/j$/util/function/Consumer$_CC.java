// Stand-in for the desugared JDK runtime's (j$, which no registry serves) companion class of
// Consumer: andThen as a static helper over java.util.function.Consumer.
package j$.util.function;

import java.util.function.Consumer;

public final class Consumer$_CC {
    private Consumer$_CC() {}

    public static <T> Consumer<T> $default$andThen(Consumer<T> c, Consumer<? super T> after) {
        return t -> {
            c.accept(t);
            after.accept(t);
        };
    }
}
