package org.eclipse.collections.api.block.procedure.primitive;

/* Stand-in for the desugared runtime's companion class IntProcedure$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class IntProcedure$_CC {
    private IntProcedure$_CC() {
    }

    public static void $default$accept(IntProcedure self, int each) {
        self.value(each);
    }
}
