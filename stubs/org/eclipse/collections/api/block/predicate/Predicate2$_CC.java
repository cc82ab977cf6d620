package org.eclipse.collections.api.block.predicate;

/* Stand-in for the desugared runtime's companion class Predicate2$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class Predicate2$_CC {
    private Predicate2$_CC() {
    }

    public static boolean $default$test(Predicate2 self, Object a, Object b) {
        return self.accept(a, b);
    }
}
