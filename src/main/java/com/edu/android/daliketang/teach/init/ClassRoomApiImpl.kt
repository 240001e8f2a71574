/*
 * Connects callers to the classroom through ClassRoomProvider. init sets up the classroom and
 * starts a preload. The other public methods except updateToken call checkInit first, so init must
 * finish before any of them. Lifecycle callbacks are kept in a list, and one shared listener
 * registered with ClassRoomLifecycle passes foreground and background events to each of them.
 * Playback calls go to PreloadManager2 and ClassroomPlaybackDatabase.
 */
package com.edu.android.daliketang.teach.init

import android.app.Application
import androidx.annotation.Keep
import com.edu.android.daliketang.classroom.api.ClassRoomLifeCycle
import com.edu.android.daliketang.classroom.api.ClassRoomProvider
import com.edu.android.daliketang.teach.ClassRoomLifecycle
import com.edu.android.daliketang.teach.classroom.ClassroomPreloadManager
import com.edu.classroom.base.authorization.AuthorizationManager
import com.edu.classroom.core.PreloadManager2
import com.edu.classroom.core.db.ClassroomPlaybackDatabase
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Flowable

@Keep
class ClassRoomApiImpl : ClassRoomProvider {

  /**
   * Set to true only at the end of init and never reset, so once set, checkInit lets every later
   * call through.
   */
  private var inited = false

  override fun init(application: Application) {
    // When PatchProxy reports isSupported, it has already handled the call and the body is
    // skipped; the same guard opens each method in this file.
    if (PatchProxy.proxy(arrayOf(application), this, changeQuickRedirect, false, 15531).isSupported) {
      return
    }
    // inited is set only after both steps return, so if either throws, later calls still fail
    // checkInit. The classroom is set up first: the preload logs and requests through its config.
    AppInitializer.init(application)
    ClassroomPreloadManager.tryPreload()
    inited = true
  }

  override fun preloadPlayback(roomId: String?) {
    if (PatchProxy.proxy(arrayOf(roomId), this, changeQuickRedirect, false, 15532).isSupported) {
      return
    }

    checkInit()

    PreloadManager2.preloadPlayback(roomId)
  }

  override fun addClassRoomLifeCycle(lifeCycle: ClassRoomLifeCycle?) {
    if (PatchProxy.proxy(arrayOf(lifeCycle), this, changeQuickRedirect, false, 15533).isSupported) {
      return
    }

    checkInit()

    // The shared listener is registered before the callback joins the list. A null lifeCycle is
    // still stored, and the listener's ?. calls skip it.
    ClassRoomLifecycle.addListener(mClassRoomLifecycleListener)
    classroomLifeCycle.add(lifeCycle)
  }

  override fun removeClassRoomLifeCycle(lifeCycle: ClassRoomLifeCycle?) {
    if (PatchProxy.proxy(arrayOf(lifeCycle), this, changeQuickRedirect, false, 15534).isSupported) {
      return
    }

    checkInit()

    classroomLifeCycle.remove(lifeCycle)
    // The shared listener is unregistered only once the list is empty, so events keep flowing
    // while any callback remains; remove drops only the first equal entry.
    if (classroomLifeCycle.isEmpty()) {
      ClassRoomLifecycle.removeListener(mClassRoomLifecycleListener)
    }
  }

  override fun getLastPlayPosition(roomId: String?, userId: String?): Flowable<Int>? {
    val result = PatchProxy.proxy(arrayOf(roomId, userId), this, changeQuickRedirect, false, 15535)
    if (result.isSupported) {
      return result.result as Flowable<Int>?
    }

    checkInit()

    // Both ids must be non-null and non-empty, or null is returned instead of a stream; for
    // example, roomId "r1" with userId "" gives null.
    if (!roomId.isNullOrEmpty() && !userId.isNullOrEmpty()) {
      val lastPlayPositionThenSubscribe = ClassroomPlaybackDatabase.queryUnreadCount(roomId, userId)
      return lastPlayPositionThenSubscribe.toFlowable()
    }
    return null
  }

  /**
   * Keeps callbacks in the order they were added, including duplicates and nulls, and the listener
   * walks them in that order.
   */
  private val classroomLifeCycle = mutableListOf<ClassRoomLifeCycle?>()

  /**
   * Refreshes the token through AuthorizationManager with true, and unlike the other public
   * methods does not require init.
   */
  fun updateToken() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15536).isSupported) {
      return
    }
    AuthorizationManager.inst().updateToken(true)
  }


  private fun checkInit() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15537).isSupported) {
      return
    }
    if (!inited) {
      throw IllegalStateException("You haven't init classroom，call ClassroomApiWrapper.init " + " first!")
    }
  }

  /**
   * A single listener instance serves every callback: onForeground calls onClassRoomStart and
   * onBackground calls onClassRoomEnd on each non-null entry.
   */
  private val mClassRoomLifecycleListener = object : ClassRoomLifecycle.LifecycleListener {
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun onForeground() {
      if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15538).isSupported) {
        return
      }
      classroomLifeCycle.forEach {
        it?.onClassRoomStart()
      }
    }

    override fun onBackground() {
      if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15539).isSupported) {
        return
      }

      classroomLifeCycle.forEach {
        it?.onClassRoomEnd()
      }
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
