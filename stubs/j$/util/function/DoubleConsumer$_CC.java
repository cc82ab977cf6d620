package j$.util.function;

/* Stand-in for the desugared runtime's companion class DoubleConsumer$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class DoubleConsumer$_CC {
    private DoubleConsumer$_CC() {
    }

    public static java.util.function.DoubleConsumer $default$andThen(java.util.function.DoubleConsumer self, java.util.function.DoubleConsumer after) {
        return v -> {
            self.accept(v);
            after.accept(v);
        };
    }
}
