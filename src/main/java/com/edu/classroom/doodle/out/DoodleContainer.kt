/*
 * Hosts the doodle board as a FrameLayout. init wires up logging, a DoodlePacketSupplier and the
 * DoodleManager, and passes this container as the manager's view lifecycle listener. The manager
 * later hands back the doodle, identity and cursor views through the three listener callbacks, and
 * each of these views is added once at full size. The public setters, load and byte methods, undo
 * and redo each forward to the manager, which is created lazily on first use. Size changes reach
 * DoodleView2 children once the doodle view is in place.
 */
package com.edu.classroom.doodle.out

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.edu.classroom.doodle.controller.DoodleDrawController
import com.edu.classroom.doodle.controller.DoodleManager
import com.edu.classroom.doodle.convert.DoodleLogDelegate
import com.edu.classroom.doodle.listener.DoodleConfig
import com.edu.classroom.doodle.listener.DoodleInitializer
import com.edu.classroom.doodle.listener.DoodleLoadHandler
import com.edu.classroom.doodle.listener.DoodleStartEndListener
import com.edu.classroom.doodle.listener.DoodleSubmitHandler
import com.edu.classroom.doodle.listener.DoodleViewFactory
import com.edu.classroom.doodle.listener.ViewLifecycleListener
import com.edu.classroom.doodle.model.DoodleItem
import com.edu.classroom.doodle.storage.DoodlePacketSupplier
import com.edu.classroom.doodle.view.DoodleView2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DoodleContainer @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet),
    ViewLifecycleListener, DoodleInitializer {


  /**
   * Each flag makes its callback a one-time add; none is ever reset, so a second view of the same
   * kind is ignored.
   */
  private var doodleViewAdded: Boolean = false
  private var identityViewAdded: Boolean = false
  private var cursorViewAdded: Boolean = false
  /**
   * Kept so onViewAttached can raise the identity layer above a doodle view added later;
   * cursorView is stored but never reordered.
   */
  private var identityView: View? = null
  private var cursorView: View? = null

  /**
   * Created with the container and returned by getDoodleActionController as a DoodleConfig; the
   * same instance goes to the manager in init.
   */
  private val doodleActionController: DoodleDrawController = DoodleDrawController()
  private val doodleManagerLazy = lazy { DoodleManager() }
  /**
   * Every use goes through this getter, so the manager is built on whichever call reaches it
   * first.
   */
  private val doodleManager: DoodleManager
    get() {
      val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30145)
      return (if (result.isSupported) result.result else doodleManagerLazy.value) as DoodleManager
    }

  override fun init(
      info: DoodleInfo,
      provider: DoodleSubmitHandler,
      logger: MonitorReporter,
      loadHandler: DoodleLoadHandler?,
      viewFactory: DoodleViewFactory?,
      doodleState: DoodleState?) {

    if (PatchProxy.proxy(arrayOf<Any?>(
        info, provider, logger, loadHandler, viewFactory, doodleState),
        this, changeQuickRedirect, false, 30146).isSupported) {
      return
    }
    // Logging is set up first. The repository is then built around the same manager that receives
    // it in the next call, so both share one instance.
    DoodleLogDelegate.init(context, logger)
    val repository = DoodlePacketSupplier(info, doodleManager, provider)
    doodleManager.init(info, this, repository, loadHandler, doodleActionController, viewFactory, doodleState)
    // Records an init event carrying the board id and owner.
    DoodleLogDelegate.monitorEvent("init", Bundle().apply {
      putString("room_id", info.id)
      putString("owner", info.owner)
    })
  }

  override fun onViewAttached(doodleView: View) {
    if (PatchProxy.proxy(arrayOf<Any>(doodleView), this, changeQuickRedirect, false, 30147).isSupported) {
      return
    }
    if (doodleViewAdded) {
      return
    }
    // Added at full size. If the identity view is already present it is brought back on top, so
    // the identity layer stays above the doodle layer in either arrival order.
    addView(doodleView,
        FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    identityView?.bringToFront()
    doodleViewAdded = true
  }

  override fun onViewDetached(identityViewContainer: View) {
    if (PatchProxy.proxy(arrayOf<Any>(identityViewContainer), this, changeQuickRedirect, false, 30148).isSupported) {
      return
    }
    if (identityViewAdded) {
      return
    }

    // Adds the passed view as the identity layer and keeps a reference so onViewAttached can raise
    // it later.
    identityView = identityViewContainer
    addView(identityViewContainer,
        FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    identityViewAdded = true
  }

  override fun onViewUpdated(cursorViewContainer: View) {
    if (PatchProxy.proxy(arrayOf<Any>(cursorViewContainer), this, changeQuickRedirect, false, 30149).isSupported) {
      return
    }
    if (cursorViewAdded) {
      return
    }

    // Added once, on top of whatever children exist at that moment.
    cursorView = cursorViewContainer
    addView(cursorViewContainer,
        FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    cursorViewAdded = true
  }

  /**
   * Exposes the controller only through the DoodleConfig type.
   */
  fun getDoodleActionController(): DoodleConfig {
    return doodleActionController
  }

  fun setIdentityEnable(enable: Boolean) {
    if (PatchProxy.proxy(arrayOf<Any>((if (enable) 1 else 0).toByte()), this, changeQuickRedirect, false, 30150).isSupported) {
      return
    }
    // The identity switch maps to the manager's tool-enabled flag.
    doodleManager.setToolEnabled(enable)
  }

  fun setDoodleEnable(enable: Boolean) {
    if (PatchProxy.proxy(arrayOf<Any>((if (enable) 1 else 0).toByte()), this, changeQuickRedirect, false, 30151).isSupported) {
      return
    }
    doodleManager.setDoodleEnabled(enable)
  }

  fun loadData(data: DoodleItem?, loadListener: DoodleStartEndListener?) {
    if (PatchProxy.proxy(arrayOf<Any?>(data, loadListener), this, changeQuickRedirect, false, 30152).isSupported) {
      return
    }
    doodleManager.onStateReceive(data, loadListener)
  }

  fun loadBytes(dataBytes: ByteArray?) {
    if (PatchProxy.proxy(arrayOf<Any?>(dataBytes), this, changeQuickRedirect, false, 30153).isSupported) {
      return
    }
    // Full data, sync and remote bytes each go to a separate manager handler; nulls are passed
    // through.
    doodleManager.handleDataBytes(dataBytes)
  }

  fun addBytes(syncBytes: ByteArray?) {
    if (PatchProxy.proxy(arrayOf<Any?>(syncBytes), this, changeQuickRedirect, false, 30154).isSupported) {
      return
    }
    doodleManager.handleSyncBytes(syncBytes)
  }

  fun setBytes(remoteBytes: ByteArray?) {
    if (PatchProxy.proxy(arrayOf<Any?>(remoteBytes), this, changeQuickRedirect, false, 30155).isSupported) {
      return
    }
    doodleManager.handleRemoteBytes(remoteBytes)
  }

  fun undo() {
    if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30156).isSupported) {
      return
    }
    doodleManager.undo()
  }

  fun redo() {
    if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30157).isSupported) {
      return
    }
    // Unlike undo, redo goes through the generic applyAction path with the redo action type and a
    // true flag.
    doodleManager.applyAction(edu.drariza.board.ActionType.ActionType_Redo, true)
  }

  fun setScale(scale: Float) {
    if (PatchProxy.proxy(arrayOf<Any>(java.lang.Float.valueOf(scale)), this, changeQuickRedirect, false, 30158).isSupported) {
      return
    }
    doodleManager.setScale(scale)
  }

  public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    if (PatchProxy.proxy(arrayOf<Any>(w, h, oldw, oldh), this, changeQuickRedirect, false, 30159).isSupported) {
      return
    }
    super.onSizeChanged(w, h, oldw, oldh)
    // Before the doodle view exists the loop is skipped. After that, each DoodleView2 child gets
    // the new width and height.
    if (doodleViewAdded) {
      for (i in 0 until childCount) {
        getChildAt(i).let {
          if (it is DoodleView2) {
            it.updateCanvasSize(w, h)
          }
        }
      }
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
