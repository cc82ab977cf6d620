package org.eclipse.collections.api.block.procedure;

/* Stand-in for the desugared runtime's companion class Procedure2$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class Procedure2$_CC {
    private Procedure2$_CC() {
    }

    public static void $default$accept(Procedure2 self, Object a, Object b) {
        self.value(a, b);
    }
}
