package org.eclipse.collections.api.block.function.primitive;

/* Stand-in for the desugared runtime's companion class LongFunction$_CC (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class LongFunction$_CC {
    private LongFunction$_CC() {
    }

    public static long $default$applyAsLong(LongFunction self, Object each) {
        return self.longValueOf(each);
    }
}
