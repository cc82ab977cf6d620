package org.eclipse.collections.api.block.procedure;

/* Stand-in for the desugared runtime's companion class Procedure$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class Procedure$_CC {
    private Procedure$_CC() {
    }

    public static void $default$accept(Procedure self, Object each) {
        self.value(each);
    }
}
