// Stand-in for the effect SDK's caches (com.ss.android.ugc.effectmanager.common.cache), outside code that can't be had:
// the registry of caches by folder, and the effect cache, which keeps downloaded effect files in its folder.
package com.ss.android.ugc.effectmanager.common.cache

import com.ss.android.ugc.effectmanager.common.download.DownloadProgressListener
import com.ss.android.ugc.effectmanager.common.utils.EffectUtils
import com.ss.android.ugc.effectmanager.effect.model.Effect
import java.io.File
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

class CacheRegistry {
    private val caches = ConcurrentHashMap<String, Any>()

    /** The cache kept for this folder, if one is. */
    fun getCache(dir: String?): Any? = dir?.let { caches[File(it).absolutePath] }

    fun register(dir: File, cache: Any) {
        caches[dir.absolutePath] = cache
    }

    companion object {
        private val registry = CacheRegistry()

        fun getInstance() = registry
    }
}

class EffectCache(val folder: File) {
    /** Writes a downloaded effect's file as the effect's zip in this folder. */
    fun writeEffect(effect: Effect, stream: InputStream, uri: String?, contentLength: Long,
                    progressListener: DownloadProgressListener?): File {
        folder.mkdirs()
        return EffectUtils.writeStreamToFile(stream, File(folder, File(effect.zipPath).name).path, contentLength,
            progressListener)
    }
}
