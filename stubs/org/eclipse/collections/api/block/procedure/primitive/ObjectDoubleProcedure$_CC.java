package org.eclipse.collections.api.block.procedure.primitive;

/* Stand-in for the desugared runtime's companion class ObjectDoubleProcedure$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class ObjectDoubleProcedure$_CC {
    private ObjectDoubleProcedure$_CC() {
    }

    public static void $default$accept(ObjectDoubleProcedure self, Object each, double value) {
        self.value(each, value);
    }
}
