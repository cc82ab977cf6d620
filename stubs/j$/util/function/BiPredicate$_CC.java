package j$.util.function;

/* Stand-in for the desugared runtime's companion class BiPredicate$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class BiPredicate$_CC {
    private BiPredicate$_CC() {
    }

    public static java.util.function.BiPredicate $default$and(java.util.function.BiPredicate self, java.util.function.BiPredicate other) {
        return (a, b) -> self.test(a, b) && other.test(a, b);
    }

    public static java.util.function.BiPredicate $default$or(java.util.function.BiPredicate self, java.util.function.BiPredicate other) {
        return (a, b) -> self.test(a, b) || other.test(a, b);
    }

    public static java.util.function.BiPredicate $default$negate(java.util.function.BiPredicate self) {
        return (a, b) -> !self.test(a, b);
    }
}
