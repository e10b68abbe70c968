/*
 * Wraps a null check: isNull is true only for a null argument.
 */
package app.util;

public class ObjectUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }

}
