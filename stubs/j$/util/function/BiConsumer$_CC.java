package j$.util.function;

/* Stand-in for the desugared runtime's companion class BiConsumer$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class BiConsumer$_CC {
    private BiConsumer$_CC() {
    }

    public static java.util.function.BiConsumer $default$andThen(java.util.function.BiConsumer self, java.util.function.BiConsumer after) {
        return (a, b) -> {
            self.accept(a, b);
            after.accept(a, b);
        };
    }
}
