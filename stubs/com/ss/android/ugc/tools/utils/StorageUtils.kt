// Stand-in for the tools SDK's collection helpers (com.ss.android.ugc.tools.utils.StorageUtils), outside code that
// can't be had: whether a collection is null or empty.
package com.ss.android.ugc.tools.utils

object StorageUtils {
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
