package j$.util.function;

/* Stand-in for the desugared runtime's companion class IntPredicate$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class IntPredicate$_CC {
    private IntPredicate$_CC() {
    }

    public static java.util.function.IntPredicate $default$and(java.util.function.IntPredicate self, java.util.function.IntPredicate other) {
        return (v) -> self.test(v) && other.test(v);
    }

    public static java.util.function.IntPredicate $default$or(java.util.function.IntPredicate self, java.util.function.IntPredicate other) {
        return (v) -> self.test(v) || other.test(v);
    }

    public static java.util.function.IntPredicate $default$negate(java.util.function.IntPredicate self) {
        return (v) -> !self.test(v);
    }
}
