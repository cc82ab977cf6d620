package org.eclipse.collections.api.block.function.primitive;

/* Stand-in for the desugared runtime's companion class DoubleFunction$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class DoubleFunction$_CC {
    private DoubleFunction$_CC() {
    }

    public static double $default$applyAsDouble(DoubleFunction self, Object each) {
        return self.doubleValueOf(each);
    }
}
