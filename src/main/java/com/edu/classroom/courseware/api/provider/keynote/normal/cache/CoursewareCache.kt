/*
 * Keeps decoded Courseware messages in two levels: a map of soft references in memory, and one
 * encoded file per courseware id in the courseware_pb folder from KeynoteDirs. saveCourseware
 * fills the memory map at once, then hands the list to CacheSaver, which writes the files on a
 * background scheduler. loadCourseware returns a lazy Single whose CacheLoader checks memory
 * first, then disk, and errors when neither holds the id. Apart from this, the object holds the
 * courseware of the ongoing class through its set, get and clear calls.
 */
package com.edu.classroom.courseware.api.provider.keynote.normal.cache

import android.os.Bundle
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteDirs
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.page.Courseware
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.File
import java.io.FileInputStream
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers

/**
 * cache and clear
 */
object CoursewareCache {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 内存缓存
     */
    private var memoryCache = ConcurrentHashMap<String, SoftReference<Courseware>>()

    /**
     * 上课中的Courseware
     */
    private var currentCourseware: Courseware? = null

    /**
     * Read once when the object is first initialised, so later settings changes have no effect.
     * The !! throws if the settings have no courseware section.
     */
    private val cacheEnabled: Boolean =
        CoreSettingsManager.getSettings().coursewareSettings()!!.enableCoursewarePbCache

    fun isCacheEnabled(): Boolean {
        return cacheEnabled
    }

    fun setCurrentCourseware(c: Courseware?) {
        currentCourseware = c
    }

    fun getCurrentCourseware(): Courseware? {
        return currentCourseware
    }

    fun clearCurrentCourseware() {
        currentCourseware = null
    }

    fun loadCourseware(coursewareId: String): Single<Courseware> {

        val patch =
            PatchProxy.proxy(
                arrayOf(coursewareId),
                this,
                changeQuickRedirect,
                false,
                29326
            )
        if (patch.isSupported) {
            return patch.result as Single<Courseware>
        }

        // Nothing is read until the Single is subscribed. The lookup then runs on whatever
        // scheduler the caller subscribes on.
        return Single.create(
            CacheLoader(
                coursewareId
            )
        )
    }

    private fun logSource(cacheType: String) {
        val patch = PatchProxy.proxy(arrayOf(cacheType), this, changeQuickRedirect, false, 29327)
        if (patch.isSupported) {
            return
        }
        CoursewareLogger.i(
            "CourseWareCache#loadCachedCourseware",
            Bundle().apply { putString("cache_type", cacheType) })
    }

    fun saveCourseware(list: List<Courseware>?) {
        val patch = PatchProxy.proxy(arrayOf(list), this, changeQuickRedirect, false, 29328)
        if (patch.isSupported) {
            return
        }
        if (list != null) {
            CoursewareLogger.d("CourseWareCache#saveCachedCourseware,course size:${list.size}")
            for (courseware in list) {
                // Keyed by courseware_id, so a duplicate id in the list, or one from an earlier
                // save, is replaced by the later entry.
                memoryCache[courseware.courseware_id] = SoftReference(courseware)
            }

            // The disk write is a separate Single started here, so this method returns before the
            // files exist. An empty list still runs the saver, which then emits 0.
            Single.create(
                CacheSaver(
                    list
                )
            ).subscribeOn(io.github.mthli.rxcoroutineschedulers.a_2.a(Dispatchers.IO)).subscribe()
        }
    }

    /**
     * cache loader
     */
    class CacheLoader(private val coursewareId: String) : SingleOnSubscribe<Courseware> {
        override fun subscribe(emitter: SingleEmitter<Courseware>) {
            val patch =
                PatchProxy.proxy(
                    arrayOf(emitter),
                    this,
                    changeQuickRedirect,
                    false,
                    29330
                )
            if (patch.isSupported) {
                return
            }

            // The garbage collector may have cleared the soft reference, in which case get returns
            // null and the lookup falls through to disk.
            val c = memoryCache[coursewareId]?.get()
            if (c != null) {
                CoursewareCache.logSource("memory")
                emitter.onSuccess(c)
            } else {
                val coursewareDir = KeynoteDirs.getCoursewarePbDir()
                val inputFile = File(coursewareDir, coursewareId)
                // A disk hit is not put back into memoryCache, so repeated loads of the same id
                // keep reading the file until saveCourseware runs for it.
                if (inputFile.exists()) {
                    val ins = FileInputStream(inputFile)
                    try {
                        val decodeC =
                            Courseware.ADAPTER.decode(ins.readBytes())
                        CoursewareCache.logSource("disk")
                        emitter.onSuccess(decodeC)
                    } catch (e: Exception) {
                        CoursewareCache.logSource("null")
                        // Decode failures go to onError after logging the source "null", the same
                        // label used when no file exists.
                        emitter.onError(e)
                    } finally {
                        try {
                            ins.close()
                        } catch (ignore: Exception) {
                        }
                    }
                } else {
                    CoursewareCache.logSource("null")
                    emitter.onError(Exception("No Cached Courseware file"))
                }
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * cache saver
     */
    class CacheSaver(private val coursewareList: List<Courseware>) :
        SingleOnSubscribe<Int> {
        override fun subscribe(emitter: SingleEmitter<Int>) {
            val patch =
                PatchProxy.proxy(
                    arrayOf(emitter),
                    this,
                    changeQuickRedirect,
                    false,
                    29331
                )
            if (patch.isSupported) {
                return
            }

            var save = 0
            var fail = 0
            val coursewareDir =
                KeynoteDirs.getCoursewarePbDir()
            // Needed because getCoursewarePbDir only builds the path and does not create the
            // folder.
            KeynoteDirs.ensureDir(coursewareDir)
            for (courseware in coursewareList) {
                try {
                    val saveFile = File(coursewareDir, courseware.courseware_id)
                    // Any existing file is removed and recreated, so the new encoding fully
                    // replaces the old one.
                    if (saveFile.exists()) {
                        saveFile.delete()
                    }
                    saveFile.createNewFile()
                    saveFile.writeBytes(courseware.encode())
                } catch (e: Exception) {
                    CoursewareLogger.d("CourseWareCache#saveCachedCourseware error, coursewareId:${courseware.courseware_id} save failed")
                    fail++
                }
                // Counted after the try, so save counts every entry attempted, failed ones
                // included, matching the totalCount label. For example, three entries with one
                // failure log totalCount:3 errorCount:1 and emit 3.
                save++
            }
            CoursewareLogger.i("CourseWareCache#saveCachedCourseware result,totalCount:${save} errorCount:$fail")
            emitter.onSuccess(save)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
