/*
 * GET helpers that send requests through the LegoManager dependency. The suspending variant runs
 * the blocking call on the IO dispatcher and parses the body with one shared Gson.
 */
package com.edu.android.legobase.net

import com.edu.android.legobase.LegoManager
import com.edu.android.legobase.log.LegoLog
import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Created once and reused for every parse in asyncExecuteGet.
 */
private val gson = Gson()
fun getGson() = gson

fun executeGet(url : String): String {
    val result = PatchProxy.proxy(arrayOf<Any>(url ), null , changeQuickRedirect , true , 18846)
    if (result.isSupported) {
        return result.result as String
    }

    return LegoManager.getLegoDepend().executeGet(-1, url)

}

// Fetches the url and parses the body as JSON into T; any failure yields null.
suspend inline fun <reified T> asyncExecuteGet(url : String): T? = withContext(Dispatchers.IO) {
    try {
        LegoLog.debug("NetUtil", "asyncExecuteGet execute")
        // Runs inside withContext(Dispatchers.IO), so the blocking request does not hold the
        // caller's thread.
        val value = executeGet(url)
        LegoLog.debug("NetUtil", "asyncExecuteGet value = $value")
        // Gson returns null for an empty body, so null can come back without any exception.
        getGson().fromJson(value, T::class.java)
    } catch (t: Throwable) {
        // Catching Throwable turns network, parse and cast errors into a logged null.
        LegoLog.error("NetUtil", "", t)
        null
    }
}

/**
 * Passed to PatchProxy by executeGet; a supported result replaces the dependency call.
 */
@JvmField
var changeQuickRedirect : ChangeQuickRedirect? = null
