package j$.util.function;

/* Stand-in for the desugared runtime's companion class LongPredicate$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class LongPredicate$_CC {
    private LongPredicate$_CC() {
    }

    public static java.util.function.LongPredicate $default$and(java.util.function.LongPredicate self, java.util.function.LongPredicate other) {
        return (v) -> self.test(v) && other.test(v);
    }

    public static java.util.function.LongPredicate $default$or(java.util.function.LongPredicate self, java.util.function.LongPredicate other) {
        return (v) -> self.test(v) || other.test(v);
    }

    public static java.util.function.LongPredicate $default$negate(java.util.function.LongPredicate self) {
        return (v) -> !self.test(v);
    }
}
