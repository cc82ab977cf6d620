// Stand-in for the desugared JDK runtime's (j$, which no registry serves) Map extension class:
// putIfAbsent over java.util.Map.
package j$.util;

import java.util.Map;

public final class Map$_EL {
    private Map$_EL() {}

    public static <K, V> V putIfAbsent(Map<K, V> map, K key, V value) {
        return map.putIfAbsent(key, value);
    }
}
