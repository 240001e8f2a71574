/*
 * Keeps at most one WrappedEngine in a shared list and hands it out to rooms, counting running
 * rooms so that the engine is released only once none remain. The static entry points on
 * EngineRegistry are synchronized and pass the work to a single EngineCompanion, which owns the
 * logic over the companion-level engines list and the volatile workingEngineCount. A room calls
 * obtainEngine and onEngineLifeStart when it begins, then onEngineLifeEnd and tryDestroyEngine
 * when it ends, and preloadEngine can create the engine before that. Every method first calls
 * PatchProxy.proxy, and when that reports isSupported its result replaces the method's own body.
 */
package com.edu.classroom.rtc.manager.engine

import android.content.Context
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.engine.WrappedEngine
import com.edu.classroom.base.monitor.EventMonitor
import com.edu.classroom.rtc.api.RtcLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

/**
 * APP生命周期内是单例
 */
class EngineRegistry {
    /**
     * State shared by all callers: the engine list and the room counter live here, and
     * EngineCompanion reads and writes them directly.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        // 每个直播间开始+1，每个直播间结束-1
        @Volatile
        private var workingEngineCount: Int = 0

        /**
         * The one EngineCompanion behind every static entry point, so its synchronized methods all
         * lock this same instance.
         */
        @JvmField
        val companion = EngineCompanion()
        /**
         * Holds at most one engine, because every path that adds an entry first clears the list
         * when it is non-empty. Entries are nullable since createEngine may return null.
         */
        private val engines = ArrayList<WrappedEngine?>()

        @JvmStatic
        @Synchronized
        fun obtainEngine(context: Context, appId: String, isOnLine: Boolean, isMultiRoom: Boolean): WrappedEngine? {
            // Booleans go to PatchProxy as bytes 1 or 0. The engine is reused only when appId,
            // online flag and multi-room mode all match; otherwise getEngine creates a new one.
            val result = PatchProxy.proxy(arrayOf<Any?>(context, appId, (if (isOnLine) 1 else 0).toByte(), (if (isMultiRoom) 1 else 0).toByte()), null, patchRedirect, true, 38777)
            return if (result.isSupported) {
                result.result as WrappedEngine?
            } else companion.getEngine(context, appId, isOnLine, isMultiRoom)
        }

        @JvmStatic
        @Synchronized
        fun tryDestroyEngine(realDestroy: Boolean) {
            // Releases the engine only when no room is counted as working; see
            // EngineCompanion.tryDestroyEngine.
            if (PatchProxy.proxy(arrayOf<Any?>((if (realDestroy) 1 else 0).toByte()), null, patchRedirect, true, 38780).isSupported) {
                return 
            }
            return companion.tryDestroyEngine(realDestroy)
        }

        @JvmStatic
        @Synchronized
        fun onEngineLifeStart() {
            // Call once per room start, paired with one onEngineLifeEnd at its end.
            if (PatchProxy.proxy(arrayOf<Any?>(), null, patchRedirect, true, 38778).isSupported) {
                return 
            }
            return companion.engineLifeStart()
        }

        @JvmStatic
        @Synchronized
        fun onEngineLifeEnd() {
            if (PatchProxy.proxy(arrayOf<Any?>(), null, patchRedirect, true, 38779).isSupported) {
                return 
            }
            return companion.engineLifeEnd()
        }
    }

    /**
     * Does the lookup, creation and release over the shared engines list and counter; the
     * synchronized methods and the synchronized block lock this instance.
     */
    class EngineCompanion {
        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }

        fun preloadEngine(applicationContext: Context, appId: String, isOnLine: Boolean, isMultiRoom: Boolean) {
            // Creates the engine ahead of time with isPreload true. Matching here ignores
            // multi-room mode, so an engine with the same appId and online flag is kept and only
            // logged even if its mode differs; getEngine compares the mode and would then replace
            // it.
            if (PatchProxy.proxy(arrayOf<Any?>(applicationContext, appId, (if (isOnLine) 1 else 0).toByte(), (if (isMultiRoom) 1 else 0).toByte()), this, patchRedirect, false, 38781).isSupported) {
                return 
            }
            // Uses the same lock as the @Synchronized getEngine, so a preload cannot interleave
            // with a lookup.
            synchronized(this) {
                val engineFind = engines.firstOrNull { it?.appId == appId && it?.onLine == isOnLine }
                if (engineFind != null) {
                    RtcLogger.i("preloadEngine find old engine target isMulti : $isMultiRoom find isMulti: ${engineFind.engine.isMultiRoomMode()}")
                } else {
                    val newEngine: WrappedEngine?
                    RtcLogger.i("preloadEngine create engine appId = " + appId + " ,onLine = " + isOnLine +" isMulti : "+isMultiRoom)
                    // An engine for another appId or online flag is released first, which keeps
                    // the list at one entry.
                    if (engines.size > 0) {
                        RtcLogger.i("preloadEngine destroy old engine first")
                        realDestroyEngine()
                    }
                    newEngine = createEngine(applicationContext, appId, isOnLine, true, isMultiRoom)
                    engines.add(newEngine)
                }
            }
        }

        @Synchronized
        fun getEngine(context: Context, appId: String, isOnLine: Boolean, isMultiRoom: Boolean): WrappedEngine? {
            val result = PatchProxy.proxy(arrayOf<Any?>(context, appId, (if (isOnLine) 1 else 0).toByte(), (if (isMultiRoom) 1 else 0).toByte()), this, patchRedirect, false, 38783)
            return if (result.isSupported) {
                result.result as WrappedEngine?
            } else {
                // Example: a preloaded engine for appId A, online, single-room is reused for (A,
                // true, false), but a request for (A, true, true) misses, releases it and creates
                // a new one.
                val engineFind = engines.firstOrNull { it?.appId == appId && it?.onLine == isOnLine && it?.engine?.isMultiRoomMode() == isMultiRoom }
                val newEngine: WrappedEngine?
                if (engineFind != null) {
                    RtcLogger.i("getEngine find preloaded engine : ${engineFind.engine.hashCode()}    wrap : ${engineFind.hashCode()}  isMulti : $isMultiRoom")
                    engineFind
                } else {
                    RtcLogger.i("getEngine no preloaded engine ,now create appId = $appId" +
                                 " ,  onLine = $isOnLine isMulti : $isMultiRoom")
                    if (engines.size > 0) {
                        RtcLogger.i("destroy no use Engine first")
                        realDestroyEngine()
                    }
                    // isPreload is false here, unlike in preloadEngine.
                    newEngine = createEngine(context, appId, isOnLine, false, isMultiRoom)
                    engines.add(newEngine)
                    newEngine
                }
            }
        }

        private fun createEngine(context: Context?, appId: String, isOnLine: Boolean, isPreload: Boolean, isMultiRoom: Boolean): WrappedEngine? {
            val result = PatchProxy.proxy(arrayOf<Any?>(context, appId, (if (isOnLine) 1 else 0).toByte(), (if (isPreload) 1 else 0).toByte(), (if (isMultiRoom) 1 else 0).toByte()), this, patchRedirect, false, 38785)
            if (result.isSupported) {
                return result.result as WrappedEngine?
            }
            // Creation is delegated to the strategy in ClassroomConfig2's rtcConfig; a null
            // context makes the !! throw NullPointerException.
            return ClassroomConfig2.get().businessConfig.rtcConfig.strategy.createEngine(context!!, appId, isOnLine, isPreload, isMultiRoom)
        }

        private fun destroyEngineIfIdle(realDestroy: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>((if (realDestroy) 1 else 0).toByte()), this, patchRedirect, false, 38787).isSupported) {
                return 
            }
            // With an empty list nothing is reported or released. Otherwise the destroy event is
            // always reported, but the strategy is released and the list cleared only when
            // autoDestroyEngine is set or realDestroy is true; otherwise the engine stays cached
            // for the next room.
            if (engines.size > 0) {
                EventMonitor.reportServiceEvent("classroom", "rtc_engine_destroy", null, null, JSONObject(hashMapOf("scene" to "live")), null)
                if (ClassroomConfig2.get().businessConfig.rtcConfig.autoDestroyEngine || realDestroy) {
                    ClassroomConfig2.get().businessConfig.rtcConfig.strategy.release()
                    engines.clear()
                    RtcLogger.i("real destroy Engine")
                }
            }
        }

        private fun realDestroyEngine() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 38789).isSupported) {
                return 
            }
            // Releases at once, with no monitor event and no autoDestroyEngine check. Its callers
            // already hold this instance's lock.
            RtcLogger.i("real destroy Engine")
            ClassroomConfig2.get().businessConfig.rtcConfig.strategy.release()
            engines.clear()
        }

        fun getWorkingEngineCount(): Int {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 38790)
            return if (result.isSupported) {
                result.result as Int
            } else workingEngineCount
        }

        fun setWorkingEngineCount(workingEngineCount: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(workingEngineCount), this, patchRedirect, false, 38791).isSupported) {
                return 
            }
            EngineRegistry.workingEngineCount = workingEngineCount
        }

        @Synchronized
        fun engineLifeStart() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 38792).isSupported) {
                return 
            }
            // The increment is a separate read and write; @Synchronized on this instance keeps
            // engineLifeStart and engineLifeEnd from losing each other's updates.
            setWorkingEngineCount(getWorkingEngineCount() + 1)
            RtcLogger.i("engineLifeStart workingEngineCount = ${getWorkingEngineCount()}")
        }

        @Synchronized
        fun engineLifeEnd() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 38793).isSupported) {
                return 
            }
            // There is no floor at zero: an extra end call makes the count negative, and
            // tryDestroyEngine still treats that as idle.
            setWorkingEngineCount(getWorkingEngineCount() - 1)
            RtcLogger.i("engineLifeEnd workingEngineCount = ${getWorkingEngineCount()}")
        }

        @Synchronized
        fun tryDestroyEngine(realDestroy: Boolean = false) {
            if (PatchProxy.proxy(arrayOf<Any?>((if (realDestroy) 1 else 0).toByte()), this, patchRedirect, false, 38794).isSupported) {
                return 
            }
            RtcLogger.i("tryDestroyEngine workingEngineCount = ${getWorkingEngineCount()} realDestroy = $realDestroy")
            // Example: with two rooms started and one ended, the count is 1 and nothing happens;
            // after the second end it is 0 and destroyEngineIfIdle runs.
            if (getWorkingEngineCount() <= 0) {
                destroyEngineIfIdle(realDestroy)
            }
        }
    }
}
