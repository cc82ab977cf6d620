package org.eclipse.collections.api.block.predicate.primitive;

/* Stand-in for the desugared runtime's companion class LongPredicate$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class LongPredicate$_CC {
    private LongPredicate$_CC() {
    }

    public static boolean $default$test(LongPredicate self, long value) {
        return self.accept(value);
    }
}
