/*
 * Small collection checks: hasIndex tests the index against size only, and isEmpty treats null as
 * empty.
 */
package app.util;

import com.ta.caltario.bean.CategoryBeanNew;

import java.util.ArrayList;
import java.util.Collection;

public class ListUtils {
    public static boolean hasIndex(ArrayList<CategoryBeanNew> list, int index) {
        return index < list.size();
    }

    public static <T> boolean isEmpty(Collection<T> list) {
        return list == null || list.isEmpty() || list.size() == 0;
    }
}
