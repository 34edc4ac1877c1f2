// Stand-in for the Tenor core SDK's list helper: a null or empty collection is empty.
package util;

import java.util.Collection;

public final class ListUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
