package org.eclipse.collections.api.block.function;

/* Stand-in for the desugared runtime's companion class Function$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class Function$_CC {
    private Function$_CC() {
    }

    public static Object $default$apply(Function self, Object each) {
        return self.valueOf(each);
    }
}
