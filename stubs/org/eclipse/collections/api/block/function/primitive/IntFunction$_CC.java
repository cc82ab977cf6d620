package org.eclipse.collections.api.block.function.primitive;

/* Stand-in for the desugared runtime's companion class IntFunction$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class IntFunction$_CC {
    private IntFunction$_CC() {
    }

    public static int $default$applyAsInt(IntFunction self, Object each) {
        return self.intValueOf(each);
    }
}
