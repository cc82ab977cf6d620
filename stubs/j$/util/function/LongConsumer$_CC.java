package j$.util.function;

/* Stand-in for the desugared runtime's companion class LongConsumer$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class LongConsumer$_CC {
    private LongConsumer$_CC() {
    }

    public static java.util.function.LongConsumer $default$andThen(java.util.function.LongConsumer self, java.util.function.LongConsumer after) {
        return v -> {
            self.accept(v);
            after.accept(v);
        };
    }
}
