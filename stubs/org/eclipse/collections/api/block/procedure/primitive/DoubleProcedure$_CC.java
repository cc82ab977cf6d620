package org.eclipse.collections.api.block.procedure.primitive;

/* Stand-in for the desugared runtime's companion class DoubleProcedure$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class DoubleProcedure$_CC {
    private DoubleProcedure$_CC() {
    }

    public static void $default$accept(DoubleProcedure self, double each) {
        self.value(each);
    }
}
