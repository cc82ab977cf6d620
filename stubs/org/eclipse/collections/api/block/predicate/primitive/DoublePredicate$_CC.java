package org.eclipse.collections.api.block.predicate.primitive;

/* Stand-in for the desugared runtime's companion class DoublePredicate$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class DoublePredicate$_CC {
    private DoublePredicate$_CC() {
    }

    public static boolean $default$test(DoublePredicate self, double value) {
        return self.accept(value);
    }
}
