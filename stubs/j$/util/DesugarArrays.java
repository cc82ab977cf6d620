// Stand-in for the desugared JDK runtime's (j$, which no registry serves) DesugarArrays:
// java.util.Arrays' stream over an int array.
package j$.util;

import java.util.Arrays;
import java.util.stream.IntStream;

public final class DesugarArrays {
    private DesugarArrays() {}

    public static IntStream stream(int[] array) {
        return Arrays.stream(array);
    }
}
