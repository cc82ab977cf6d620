package org.eclipse.collections.api.block.procedure.primitive;

/* Stand-in for the desugared runtime's companion class ObjectIntProcedure$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class ObjectIntProcedure$_CC {
    private ObjectIntProcedure$_CC() {
    }

    public static void $default$accept(ObjectIntProcedure self, Object each, int value) {
        self.value(each, value);
    }
}
