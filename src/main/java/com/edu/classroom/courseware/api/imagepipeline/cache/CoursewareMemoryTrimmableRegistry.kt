/*
 * A process-wide registry that turns Android memory callbacks into trim requests for the caches
 * registered with it. It is a lazily created singleton reached through getInstance, and caches
 * join it through registerMemoryTrimmable. onTrimMemory maps the system trim level to a
 * MemoryTrimType and calls trim on every registered entry, in the order they were registered.
 * onLowMemory only logs and counts, and onConfigurationChanged does nothing.
 */
package com.edu.classroom.courseware.api.imagepipeline.cache

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.MemoryTrimmableRegistry
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class CoursewareMemoryTrimmableRegistry private constructor() : ComponentCallbacks2, MemoryTrimmableRegistry {

    /**
     * Both counters appear only in log messages, and each is logged before it is incremented, so
     * the first callback logs 0.
     */
    private var lowMemoryCount = 0
    private var trimMemoryCount = 0

    /**
     * Created on first access. Registration and trimming both use this list, so it holds
     * duplicates if the same trimmable is registered twice, and remove drops only the first match.
     */
    private val callbacks: MutableList<MemoryTrimmable> by lazy {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27669)
        if (result.isSupported) {
            return@lazy result.result as MutableList<MemoryTrimmable>
        }
        mutableListOf<MemoryTrimmable>()
    }

    override fun onLowMemory() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27665).isSupported) {
            return
        }
        CoursewareLogger.info("CoursewareMemoryTrimmableRegistry#onLowMemory lowMemoryCount:$lowMemoryCount")
        lowMemoryCount++
    }

    override fun onTrimMemory(level: Int) {
        if (PatchProxy.proxy(arrayOf(level), this, changeQuickRedirect, false, 27666).isSupported) {
            return
        }
        CoursewareLogger.info("CoursewareMemoryTrimmableRegistry#onLowMemory trimMemoryCount:$trimMemoryCount level:$level")
        // Levels above TRIM_MEMORY_UI_HIDDEN (20), such as TRIM_MEMORY_BACKGROUND at 40, mean the
        // app is in the background. The TRIM_MEMORY_RUNNING_* levels and UI_HIDDEN itself map to
        // the foreground type, so level 15 gives OnSystemLowMemoryWhileAppInForeground.
        val trimType = if (level > ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            MemoryTrimType.OnSystemLowMemoryWhileAppInBackground
        } else {
            MemoryTrimType.OnSystemLowMemoryWhileAppInForeground
        }
        callbacks.forEach {
            it.trim(trimType)
        }

        trimMemoryCount++
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    override fun registerMemoryTrimmable(trimmable: MemoryTrimmable?) {
        if (PatchProxy.proxy(arrayOf(trimmable), this, changeQuickRedirect, false, 27664).isSupported) {
            return
        }
        // Null arguments are ignored, so registrations made through this method never add null to
        // the list.
        if (null != trimmable) {
            callbacks.add(trimmable)
        }
    }

    override fun unregisterMemoryTrimmable(trimmable: MemoryTrimmable?) {
        callbacks.remove(trimmable)
    }

    companion object {

        /**
         * Kotlin's lazy uses synchronized initialization by default, so concurrent first calls to
         * getInstance still create only one instance.
         */
        private val instanceHolder = lazy {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27668)
            if (result.isSupported) {
                return@lazy result.result as CoursewareMemoryTrimmableRegistry
            }
            CoursewareMemoryTrimmableRegistry()
        }

        fun getInstance(): CoursewareMemoryTrimmableRegistry {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27667)
            if (result.isSupported) {
                return result.result as CoursewareMemoryTrimmableRegistry
            }
            return instanceHolder.value
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
