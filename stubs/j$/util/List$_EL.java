package j$.util;

/* Stand-in for the desugared runtime's companion class List$_EL (the D8 output the decompiled library lambda classes calls; no registry
 * serves it): each $default$ method does what the interface's default method does. */
public final class List$_EL {
    private List$_EL() {
    }

    public static void replaceAll(java.util.List list, java.util.function.UnaryOperator operator) {
        list.replaceAll(operator);
    }
}
