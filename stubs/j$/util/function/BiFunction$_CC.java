package j$.util.function;

/* Stand-in for the desugared runtime's companion class BiFunction$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class BiFunction$_CC {
    private BiFunction$_CC() {
    }

    public static java.util.function.BiFunction $default$andThen(java.util.function.BiFunction self, java.util.function.Function after) {
        return (a, b) -> after.apply(self.apply(a, b));
    }
}
