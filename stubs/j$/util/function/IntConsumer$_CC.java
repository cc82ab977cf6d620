package j$.util.function;

/* Stand-in for the desugared runtime's companion class IntConsumer$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class IntConsumer$_CC {
    private IntConsumer$_CC() {
    }

    public static java.util.function.IntConsumer $default$andThen(java.util.function.IntConsumer self, java.util.function.IntConsumer after) {
        return v -> {
            self.accept(v);
            after.accept(v);
        };
    }
}
