package org.eclipse.collections.api.block.function;

/* Stand-in for the desugared runtime's companion class Function2$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class Function2$_CC {
    private Function2$_CC() {
    }

    public static Object $default$apply(Function2 self, Object a, Object b) {
        return self.value(a, b);
    }
}
