/*
 * Wraps either a plain Dialog or a DialogFragment as a PopupNode that PopupManager queues per
 * lifecycle. A PopupBuilder gathers the target, lifecycle, priority, sign, auto-dismiss time and
 * show-state listeners, checks their combination in build(), and the private constructor copies
 * them into read-only fields. execute() or show() hands the popup to PopupManager.instance on the
 * main thread. show(callback) displays the target, starts the optional dismiss timer and notifies
 * listeners, and the callback fires once the dialog is dismissed or the fragment is destroyed.
 * hide() only hides the window, so no dismissal is reported.
 */
package com.edu.android.manager.pop

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.article.common.monitor.stack.b
import com.edu.android.utils.ActivityUtils
import java.util.Collections

class DialogPopup private constructor(builder: PopupBuilder) : PopupNode, PopAction {

  /**
   * Null when the builder got neither setActivity() nor a dialog whose activity is a
   * LifecycleOwner; execute() then does nothing, and reading lifecycle throws.
   */
  private val ownerLifecycle: Lifecycle? = builder.getLifecycle()
  private val dialog: Dialog? = builder.getDialog()
  private val dialogFragment: DialogFragment? = builder.getDialogFragment()
  private val fragmentManager: FragmentManager? = builder.getFragmentManager()
  private val showTime = builder.getShowTime()
  /**
   * Copied into an unmodifiable list, so listeners added to the builder after build() are not seen
   * by this popup.
   */
  private val showStateListeners: List<PopListener> =
    Collections.unmodifiableList(ArrayList(builder.getShowStateListeners()))
  /**
   * Holds the auto-dismiss timer; the dismiss or destroy handler clears its pending callbacks so
   * the timer does not fire after the popup is gone.
   */
  private var handler: Handler? = null
  /**
   * Set on the first show and never cleared here; a later show only redisplays the target, with no
   * new timer, listener call or dismissal hook.
   */
  private var shown = false
  override val lifecycle: Lifecycle
    get() = ownerLifecycle!!
  override val priority: Int = builder.getPriority()
  override val interruptible: Boolean = builder.getInterruptible()
  override val dialogSign: String = builder.getDialogSign()
  override val deleteWhenHasOtherShow: Boolean = builder.getDeleteWhenHasOtherShow()
  override val intercepts: List<PopCondition> =
    Collections.unmodifiableList(ArrayList(builder.getIntercepts()))

  override fun execute() {
    // A popup without a lifecycle is dropped silently instead of being queued.
    if (ownerLifecycle == null) {
      return
    }

    // Throws RuntimeException off the main thread, before the manager's unsynchronized maps are
    // touched.
    requireMainThread()

    PopupManager.instance.enqueue(this)
  }

  fun requireMainThread() {
    PopupNode.MainThreadChecker.requireMainThread(this)
  }

  /**
   * Queues the popup, as execute() does.
   */
  fun show() {
    execute()
  }

  /**
   * Hides the window without dismissing it, so neither the dismiss listener nor the
   * fragment-destroyed callback runs and the popup can be shown again; for a fragment whose dialog
   * does not exist yet, nothing happens.
   */
  override fun hide() {
    if (dialogFragment != null) {
      dialogFragment.dialog?.hide()
      return
    }
    // build() requires a dialog whenever no dialog fragment was set, so this non-null assertion
    // holds.
    dialog!!.hide()
  }

  override fun show(callback: (PopupNode) -> Unit) {
    if (dialogFragment != null) {
      showFragment(callback)
      return
    }
    // The dialog is shown on every call, including after hide(); the steps below run only on the
    // first.
    dialog!!.show()
    if (shown) return

    // showTime stays -1 unless setDuration() was called, and build() lets only -1 or a positive
    // value through. Example: setDuration(5000) dismisses the dialog five seconds after its first
    // show.
    if (showTime > 0) {
      handler = Handler(Looper.getMainLooper())
      handler!!.postDelayed({ dialog.dismiss() }, showTime)
    }

    shown = true

    showStateListeners.forEach {
      it.onNodeAdded(this)
    }

    // Replaces any dismiss listener already set on the dialog. On dismissal, by the timer or
    // otherwise, the callback gets this popup, the pending timer is cancelled and listeners learn
    // of the removal.
    dialog.setOnDismissListener {
      callback(this@DialogPopup)

      handler?.removeCallbacksAndMessages(null)

      showStateListeners.forEach {
        it.onNodeRemoved(this@DialogPopup)
      }
    }
  }

  /**
   * A dialog fragment is shown under the builder's dialog sign as its tag; it counts as dismissed once
   * the fragment manager destroys it.
   */
  private fun showFragment(callback: (PopupNode) -> Unit) {
    val manager = fragmentManager!!
    // The queue shows its ready nodes again on each pass, and an add still pending is not yet
    // isAdded: once shown, the fragment is only shown again.
    if (shown) {
      dialogFragment!!.dialog?.show()
      return
    }
    // The dialog sign becomes the fragment's tag in the manager.
    dialogFragment!!.show(manager, dialogSign)
    if (showTime > 0) {
      handler = Handler(Looper.getMainLooper())
      // dismissAllowingStateLoss lets the timer dismiss the fragment even after the activity has
      // saved its state, where dismiss() would throw.
      handler!!.postDelayed({ dialogFragment.dismissAllowingStateLoss() }, showTime)
    }
    shown = true
    showStateListeners.forEach {
      it.onNodeAdded(this)
    }
    // Registered non-recursively on the activity's manager, so only fragments added directly to it
    // are reported; every other fragment is ignored and the callback unregisters itself on the
    // first match, so destruction is reported once.
    manager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
      override fun onFragmentDestroyed(fm: FragmentManager, f: androidx.fragment.app.Fragment) {
        if (f !== dialogFragment) return
        fm.unregisterFragmentLifecycleCallbacks(this)
        callback(this@DialogPopup)
        handler?.removeCallbacksAndMessages(null)
        showStateListeners.forEach {
          it.onNodeRemoved(this@DialogPopup)
        }
      }
    }, false)
  }

  /**
   * Settings are collected by chained setters and checked in build(), except that setPriority()
   * refuses Int.MAX_VALUE without forceShow().
   */
  @Suppress("DuplicatedCode")
  class PopupBuilder {

    private var dialog: Dialog? = null
    private var dialogFragment: DialogFragment? = null
    private var fragmentManager: FragmentManager? = null
    /**
     * Starts at -1, which build() rejects, so setPriority() with a positive value or forceShow()
     * is required.
     */
    private var priority = -1
    private var forceShow = false
    private var showTime = -1L
    private var interruptible = true
    private var dialogSign = ""
    private var intercepts: ArrayList<PopCondition> = arrayListOf()
    private var deleteWhenHasOtherShow = false
    private var lifecycle: Lifecycle? = null
    private var showStateListeners: ArrayList<PopListener> = arrayListOf()

    fun getDialog(): Dialog? {
      return dialog
    }

    fun setDialog(dialog: Dialog): PopupBuilder {
      // The lifecycle comes from the activity behind the dialog's context. If that activity is
      // missing or not a LifecycleOwner, the exception only goes to b.a and the lifecycle is left
      // as it was; called after setActivity(), a qualifying activity replaces that lifecycle.
      val activity: Activity? = ActivityUtils.getActivity(dialog.context)
      if (activity !is LifecycleOwner) {
        b.a(
          Exception("dialog's context should be LifecycleOwner"),
          "dialogNodeException：${activity?.javaClass?.name}"
        )
      } else {
        this.lifecycle = activity.lifecycle
      }
      this.dialog = dialog
      return this
    }

    fun getDialogFragment(): DialogFragment? {
      return dialogFragment
    }

    fun getFragmentManager(): FragmentManager? {
      return fragmentManager
    }

    /**
     * The fragment is shown through the fragment manager of the activity given to setActivity().
     */
    fun setDialogFragment(dialogFragment: DialogFragment): PopupBuilder {
      this.dialogFragment = dialogFragment
      return this
    }

    /**
     * The popup is queued and shown in this activity's lifecycle.
     */
    fun setActivity(activity: FragmentActivity): PopupBuilder {
      this.lifecycle = activity.lifecycle
      // Also supplies the fragment manager that build() needs for a dialog fragment when no plain
      // dialog is set.
      this.fragmentManager = activity.supportFragmentManager
      return this
    }

    /**
     * The tag and the name are the popup's dialog sign (a dialog fragment's tag).
     */
    fun setTag(tag: String): PopupBuilder {
      return setDialogSign(tag)
    }

    fun setName(name: String): PopupBuilder {
      return setDialogSign(name)
    }

    /**
     * Dismisses the popup this many milliseconds after it shows.
     */
    fun setDuration(duration: Long): PopupBuilder {
      this.showTime = duration
      return this
    }

    fun setInterruptible(interruptible: Boolean): PopupBuilder {
      this.interruptible = interruptible
      return this
    }

    fun setListener(listener: PopListener): PopupBuilder {
      return addShowStateListener(listener)
    }

    fun setPopListener(listener: PopListener): PopupBuilder {
      return addShowStateListener(listener)
    }

    fun getPriority(): Int {
      return priority
    }

    /**
     * 优先级请勿设置为Int.MAX_VALUE，这个级别需要强制弹窗，
     * 且这个级别需要在forceShow() 的前提下才能配置
     */
    fun setPriority(priority: Int): PopupBuilder {
      // Example: setPriority(Int.MAX_VALUE) alone throws here; forceShow() sets its flag first and
      // then passes this check.
      if (!forceShow && priority == Integer.MAX_VALUE) {
        throw IllegalArgumentException("priority cannot be set to Int.MAX_VALUE unless forceShow")
      }
      this.priority = priority
      return this
    }

    /**
     * 调用此方法，优先级是Integer.Max
     */
    fun forceShow(): PopupBuilder {
      this.forceShow = true
      // A setPriority() call made earlier is overwritten here; one made later with another value
      // makes build() throw.
      setPriority(Integer.MAX_VALUE)
      return this
    }

    fun getShowTime(): Long {
      return showTime
    }

    fun getInterruptible(): Boolean {
      return interruptible
    }

    fun getDialogSign(): String {
      return dialogSign
    }

    fun setDialogSign(dialogSign: String): PopupBuilder {
      this.dialogSign = dialogSign
      return this
    }

    fun getIntercepts(): ArrayList<PopCondition> {
      return intercepts
    }

    fun getDeleteWhenHasOtherShow(): Boolean {
      return deleteWhenHasOtherShow
    }

    fun setDeleteWhenHasOtherShow(deleteWhenHasOtherShow: Boolean): PopupBuilder {
      this.deleteWhenHasOtherShow = deleteWhenHasOtherShow
      return this
    }

    fun getLifecycle(): Lifecycle? {
      return lifecycle
    }

    fun getShowStateListeners(): ArrayList<PopListener> {
      return showStateListeners
    }

    fun addShowStateListener(listener: PopListener): PopupBuilder {
      // Duplicates by equals() are ignored, so passing the same listener to setListener() and
      // setPopListener() registers it once.
      if (!showStateListeners.contains(listener)) {
        showStateListeners.add(listener)
      }
      return this
    }

    fun build(): DialogPopup {
      // Either a plain dialog, or both a dialog fragment and a fragment manager, must be set.
      if (dialog == null && (dialogFragment == null || fragmentManager == null)) {
        throw IllegalStateException("Required target was null.")
      }
      if (forceShow && priority != Integer.MAX_VALUE) {
        throw IllegalStateException("Calling force and priority at the same time is not allowed")
      }

      // Zero is rejected too, so the lowest usable priority is 1.
      if (priority <= 0) {
        throw IllegalArgumentException("priority can't be less than 0：$priority")
      }
      // Example: setDuration(0) or setDuration(-5) throws here, while the default -1 passes.
      if (showTime != -1L && showTime <= 0) {
        throw IllegalArgumentException("showTime can't be less than 0：$showTime")
      }
      if (forceShow && deleteWhenHasOtherShow) {
        throw IllegalArgumentException("forceShow and deleteWhenHasOtherShow cannot be true at the same time")
      }

      return DialogPopup(this)
    }
  }
}
