package j$.util.function;

/* Stand-in for the desugared runtime's companion class DoublePredicate$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class DoublePredicate$_CC {
    private DoublePredicate$_CC() {
    }

    public static java.util.function.DoublePredicate $default$and(java.util.function.DoublePredicate self, java.util.function.DoublePredicate other) {
        return (v) -> self.test(v) && other.test(v);
    }

    public static java.util.function.DoublePredicate $default$or(java.util.function.DoublePredicate self, java.util.function.DoublePredicate other) {
        return (v) -> self.test(v) || other.test(v);
    }

    public static java.util.function.DoublePredicate $default$negate(java.util.function.DoublePredicate self) {
        return (v) -> !self.test(v);
    }
}
