package org.eclipse.collections.api.block.predicate;

/* Stand-in for the desugared runtime's companion class Predicate$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class Predicate$_CC {
    private Predicate$_CC() {
    }

    public static boolean $default$test(Predicate self, Object each) {
        return self.accept(each);
    }
}
