/*
 * Measures the size of the Cocos preload root directory on the caller's coroutine context, then
 * switches to the main dispatcher to pass that size to the result callback.
 */
package com.edu.classroom.courseware.api.provider

import android.content.Context
import com.bytedance.common.utility.io.FileUtils
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CacheSizeTask(private val context: Context, private val result: (Long) -> Unit) {

    suspend fun run() {
        val size = FileUtils.getDirSize(CocosPreloader.getCocosRootDir(context).absolutePath)
        withContext(Dispatchers.Main) {
            result.invoke(size)
        }
    }
}
