// Stand-in for the desugared JDK runtime's (j$, which no registry serves) Collection extension
// class: stream() over java.util.Collection.
package j$.util;

import java.util.Collection;
import java.util.stream.Stream;

public final class Collection$_EL {
    private Collection$_EL() {}

    public static <E> Stream<E> stream(Collection<E> collection) {
        return collection.stream();
    }
}
