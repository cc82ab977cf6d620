package org.eclipse.collections.api.block.predicate.primitive;

/* Stand-in for the desugared runtime's companion class IntPredicate$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class IntPredicate$_CC {
    private IntPredicate$_CC() {
    }

    public static boolean $default$test(IntPredicate self, int value) {
        return self.accept(value);
    }
}
