package k.o.a.a.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Convenience method to turn a string into a list of objects
 */
fun <T> String?.fromJsonList(cls: Class<T>?): MutableList<T>? {
    // Builds the runtime type MutableList<cls> so Gson produces elements of cls instead of generic
    // maps.
    val type = TypeToken.getParameterized(MutableList::class.java, cls).type
    return Gson().fromJson(this, type)
}
