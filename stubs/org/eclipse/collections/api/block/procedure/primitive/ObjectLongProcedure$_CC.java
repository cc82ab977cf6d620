package org.eclipse.collections.api.block.procedure.primitive;

/* Stand-in for the desugared runtime's companion class ObjectLongProcedure$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class ObjectLongProcedure$_CC {
    private ObjectLongProcedure$_CC() {
    }

    public static void $default$accept(ObjectLongProcedure self, Object each, long value) {
        self.value(each, value);
    }
}
