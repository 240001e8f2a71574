/*
 * Builds a 16:9 video player view with rounded corners that stacks a fixed set of control layers
 * over a video engine. The init block reads corner radii and the mute flag from XML attributes. It
 * then runs initContainer to create and register every layer with the VideoControlLayout, and
 * hands that layout and the VideoEnginePlayer to attachPlayer. The setters forward titles, cover
 * URLs, premiere status and listeners to the layers made there, so they rely on initContainer
 * having run. The stored video id gates setControllerEnabled, which starts playback or pauses it
 * behind a non-Wi-Fi confirmation dialog.
 */
package com.edu.android.daliketang.videoplayer.control.smallvideo

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.common.utility.n
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.daliketang.videoplayer.R
import com.edu.android.daliketang.videoplayer.VideoPlayer
import com.edu.android.daliketang.videoplayer.callback.GestureListener
import com.edu.android.daliketang.videoplayer.callback.ValueListener
import com.edu.android.daliketang.videoplayer.control.NetworkControlView
import com.edu.android.daliketang.videoplayer.control.LoadingControlView
import com.edu.android.daliketang.videoplayer.control.overlay.ActivityCoverView
import com.edu.android.daliketang.videoplayer.control.overlay.CompleteView
import com.edu.android.daliketang.videoplayer.control.overlay.ControlLockOverlayView
import com.edu.android.daliketang.videoplayer.control.overlay.ControlOverlayView
import com.edu.android.daliketang.videoplayer.control.overlay.ErrorView2
import com.edu.android.daliketang.videoplayer.control.overlay.BottomControlView as FullBottomControlView
import com.edu.android.daliketang.videoplayer.facade.VideoControlLayout
import com.edu.android.daliketang.videoplayer.impl.VideoEnginePlayer
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer
import com.edu.android.daliketang.videoplayer.view.VideoCoverView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * 视频播放控制器视图。
 */
class VideoPlayView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : VideoPlayer(context, attrs, defStyleAttr) {

  /**
   * Called from onCompletion after the base player's own completion handling; see onCompletion for
   * when it fires.
   */
  fun interface OnCompleteListener {
    fun onComplete()
  }

  /**
   * Receives the premiere flag captured by the latest setPremiereStatus call when either retry
   * button is tapped.
   */
  fun interface OnRetryListener {
    fun onRetry(retry: Boolean)
  }

  /**
   * All lateinit layers are assigned in initContainer, which init runs; touching one before that
   * throws UninitializedPropertyAccessException.
   */
  private lateinit var topControlView: ControlLockOverlayView
  private lateinit var activityCoverView: ActivityCoverView
  private lateinit var coverView: VideoCoverView
  private lateinit var flowControlView: NetworkControlView
  private lateinit var completeControlView: CompleteView
  private lateinit var fullBottomControlView: FullBottomControlView
  private lateinit var bottomControlView: com.edu.android.daliketang.videoplayer.control.smallvideo.BottomControlView
  private lateinit var errorControlView: com.edu.android.daliketang.videoplayer.control.smallvideo.SmallVideoErrorControlView
  private lateinit var fullErrorControlView: ErrorView2
  /**
   * Set by the network dialog buttons: true after the user chooses to continue, false after
   * declining.
   */
  private var mobileDataConfirmed = false
  private var onCompleteListener: VideoPlayView.OnCompleteListener? = null
  private var retryListener: VideoPlayView.OnRetryListener? = null
  /**
   * When true, onCompletion notifies the complete listener without checking isCompleted().
   */
  private var suyang = false
  /**
   * Holds every control layer and is passed to attachPlayer in init.
   */
  private val controlManager = VideoControlLayout(context)
  /**
   * Engine that plays the video; its mute state is set in initContainer and its start position on
   * each setVideoId.
   */
  private val progressManager2 = VideoEnginePlayer(context)
  /**
   * One dialog instance is reused for every non-Wi-Fi prompt, so the isShowing checks in
   * setControllerEnabled always see the same object.
   */
  private val networkDialog = CommonDialog()
  /**
   * Empty means no video; setControllerEnabled does nothing while it is empty.
   */
  private var videoId2 = ""
  /**
   * Defaults to true and is replaced by the mutePlay XML attribute in init before initContainer
   * reads it.
   */
  private var mutePlay = true
  /**
   * Corner radii read with getInteger, so they are applied as raw pixels without density scaling;
   * 0 leaves a corner square.
   */
  private var leftRadius = 0
  private var topRadius = 0
  private var rightRadius = 0
  private var downRadius = 0

  fun setSuyang(suyang: Boolean) {
    this.suyang = suyang
  }

  fun setOnCompleteListener(listener: VideoPlayView.OnCompleteListener?) {
    this.onCompleteListener = listener
  }

  fun setOnRetryListener(listener: VideoPlayView.OnRetryListener?) {
    this.retryListener = listener
  }

  fun addControlView(controlView: ControlLayer) {
    // If a patch reports isSupported it has replaced this method and the body is skipped; most
    // methods below open with the same guard.
    if (PatchProxy.proxy(arrayOf<Any>(controlView), this, VideoPlayView.changeRedirect, false, 18172)!!.isSupported) {
      return
    }

    this.controlManager.addViewControls(controlView)
  }

  fun setCompleteControlView(controlView: CompleteView) {
    if (PatchProxy.proxy(arrayOf<Any>(controlView), this, VideoPlayView.changeRedirect, false, 18173)!!.isSupported) {
      return
    }
    // The old complete layer is removed before the new one is added, so only one stays registered
    // and completeControlView points at the active one.
    this.controlManager.removeViewControls(this.completeControlView)
    this.controlManager.addViewControls(controlView)
    this.completeControlView = controlView
  }

  fun initContainer() {
    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, VideoPlayView.changeRedirect, false, 18174)!!.isSupported) {
      return
    }
    // Clearing first lets this method run again, for example after clearVideoId, without
    // registering duplicate layers; every layer is recreated and the fields point at the new
    // instances.
    this.controlManager.removeAllViewControls()
    // The engine and the mute layer both take mutePlay so the sound state and the mute control
    // start out in agreement.
    this.progressManager2.setMute(mutePlay)
    this.flowControlView = NetworkControlView(getContext())
    this.completeControlView = CompleteView(getContext())
    this.coverView = VideoCoverView(getContext())
    // The cover's play button starts hidden; setCoverVisibility can show it.
    this.coverView.setPlayVisible(View.GONE)
    this.topControlView = ControlLockOverlayView(getContext())
    this.activityCoverView = ActivityCoverView(getContext())
    this.fullBottomControlView = FullBottomControlView(getContext())
    this.bottomControlView = com.edu.android.daliketang.videoplayer.control.smallvideo.BottomControlView(getContext())
    this.errorControlView = com.edu.android.daliketang.videoplayer.control.smallvideo.SmallVideoErrorControlView(getContext())
    this.fullErrorControlView = ErrorView2(getContext())
    this.controlManager.addViewControls(this.flowControlView)
    this.controlManager.addViewControls(LoadingControlView(getContext()))
    this.controlManager.addViewControls(this.coverView)
    this.controlManager.addViewControls(this.bottomControlView)
    this.controlManager.addViewControls(this.errorControlView)
    this.controlManager.addViewControls(this.activityCoverView)
    val muteControlView =
      com.edu.android.daliketang.videoplayer.control.smallvideo.SmallVideoMuteControlView(
        getContext()
      )
    muteControlView.setScreenChangeMute(mutePlay)
    muteControlView.setInitMuteState(mutePlay)
    this.controlManager.addViewControls(muteControlView)
    this.controlManager.addViewControls(this.topControlView)
    this.controlManager.addViewControls(this.fullBottomControlView)
    this.controlManager.addViewControls(this.completeControlView)
    this.controlManager.addViewControls(this.fullErrorControlView)
    this.controlManager.addViewControls(ControlOverlayView(getContext()))
    // The dialog is only configured here and is shown by setControllerEnabled(false); rerunning
    // initContainer replaces its click adapter.
    networkDialog.setDialogType(2).setTitle("正在非WiFi网络，是否继续播放").setLeftBtnText("暂不播放")
      .setRightBtnText("继续播放").setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
            @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
        // Declining clears the confirmation and keeps playback paused before dismissing.
        override fun onLeftClick() {
          if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeRedirect, false, 18193).isSupported) {
            return
          }
          this@VideoPlayView.mobileDataConfirmed = false
          this@VideoPlayView.pause()
          networkDialog.dismissAllowingStateLoss()
        }

        // Accepting records the confirmation and resumes playback before dismissing.
        override fun onRightClick() {
          if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeRedirect, false, 18194).isSupported) {
            return
          }
          this@VideoPlayView.mobileDataConfirmed = true
          n.a(BaseApplication.getInstance(), "当前正在使用移动数据播放，请注意流量")
          this@VideoPlayView.start()
          networkDialog.dismissAllowingStateLoss()
        }
      })
  }

  fun setPremiereStatus(premiereStatus: Boolean) {
    if (PatchProxy.proxy(arrayOf(premiereStatus), this, changeRedirect, false, 18175).isSupported) {
      return
    }
    // Both the full-screen and the small bottom bar get the flag so they agree whichever is
    // visible.
    this.fullBottomControlView.premiereStatus = premiereStatus
    this.bottomControlView.setPremiereStatus(premiereStatus)
    // Each call replaces the retry click listeners, and the flag captured here is what onRetry
    // receives; after setPremiereStatus(true), a tap calls onRetry(true).
    this.fullErrorControlView.getView().findViewById<View>(R.id.reTry).setOnClickListener(
      object : View.OnClickListener {
          @JvmField
        var changeRedirect: ChangeQuickRedirect? = null

        override fun onClick(view: View) {
          if (PatchProxy.proxy(arrayOf(view), this, changeRedirect, false, 18195).isSupported) {
            return
          }
          if (retryListener != null) retryListener!!.onRetry(premiereStatus)
        }
      }
    )
    // The small error layer's retry button behaves the same way as the full-screen one above.
    this.errorControlView.getView().findViewById<View>(R.id.error_retry).setOnClickListener(
      object : View.OnClickListener {
          @JvmField
        var changeRedirect: ChangeQuickRedirect? = null

        override fun onClick(view: View) {
          if (PatchProxy.proxy(arrayOf(view), this, changeRedirect, false, 18196).isSupported) {
            return
          }
            if (retryListener != null) retryListener!!.onRetry(premiereStatus)
        }
      }
    )
  }

  fun setCoverVisibility(visibility: Int) {
    if (PatchProxy.proxy(arrayOf(visibility), this, changeRedirect, false, 18176).isSupported) {
      return
    }
    // Takes View visibility constants such as View.VISIBLE or View.GONE.
    this.coverView.setPlayVisible(visibility)
  }

  override fun setVideoId(vId: String) {
    if (PatchProxy.proxy(arrayOf<Any>(vId), this, changeRedirect, false, 18177).isSupported) {
      return
    }
    // The id is stored before the base class sees it, so setControllerEnabled acts on this video.
    this.videoId2 = vId
    // Resetting the start position makes each new id play from the beginning instead of the
    // previous video's position.
    this.progressManager2.setStartPosition(0)
    super.setVideoId(vId)
  }

  fun setTitle(title: String?) {
    if (PatchProxy.proxy(arrayOf<Any?>(title), this, changeRedirect, false, 18178).isSupported) {
      return
    }
    this.topControlView.setTitle(title)
  }

  fun setCoverData(url: String?) {
    if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeRedirect, false, 18179).isSupported) {
      return
    }
    this.coverView.setData(url)
  }

  fun setActivityCoverData(cover: String?, url: String?) {
    if (PatchProxy.proxy(arrayOf<Any?>(cover, url), this, changeRedirect, false, 18180).isSupported) {
      return
    }
    this.activityCoverView.setCover(cover, url)
  }

  fun setCompleteData(title: String?, url: String?) {
    if (PatchProxy.proxy(arrayOf<Any?>(title, url), this, changeRedirect, false, 18181).isSupported) {
      return
    }
    this.completeControlView.setTitleAndUrl(title, url)
  }

  fun getCompleteRightBtn(): TextView? {
        // When a patch handles the call, its result object is returned as the button instead of
        // the complete layer's.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeRedirect, false, 18182)
        if (result!!.isSupported) {
            return result!!.result as TextView?
        }
        return this.completeControlView.getCompleteRightBtn()
    }

    fun getReplayButton(): TextView? {
        val result: PatchProxyResult =
          PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeRedirect, false, 18183)
        return if (result!!.isSupported) {
            result!!.result as TextView?
        } else completeControlView.getReplayButton()
    }

  init {
    // This runs after the property initializers above, so mutePlay keeps its default of true
    // unless the attribute is set.
    val array = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayView)
    if (array != null) {
      leftRadius = array.getInteger(R.styleable.VideoPlayView_leftRadius, 0)
      topRadius = array.getInteger(R.styleable.VideoPlayView_topRadius, 0)
      rightRadius = array.getInteger(R.styleable.VideoPlayView_rightRadius, 0)
      downRadius = array.getInteger(R.styleable.VideoPlayView_downRadius, 0)
      mutePlay = array.getBoolean(R.styleable.VideoPlayView_mutePlay,true)
      // recycle hands the TypedArray back to the system; it must not be read afterwards.
      array.recycle()
    }
    // initContainer must follow the attribute reads because it uses mutePlay.
    initContainer()
    // The player is attached only once all layers are registered, and the inherited
    // progressManager reference is cleared afterwards.
    attachPlayer(this.progressManager2, this.controlManager)
    progressManager = null
  }

  public override fun dispatchDraw(canvas: Canvas) {
    if (PatchProxy.proxy(arrayOf<Any>(canvas), this, changeRedirect, false, 18184).isSupported) {
      return
    }

    // Saving the canvas and restoring to that count after drawing keeps the clip from affecting
    // later drawing.
    val save = canvas.save()
    val path = Path()
    val rectF = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
    // Path.addRoundRect takes x/y radius pairs for top-left, top-right, bottom-right and
    // bottom-left. So leftRadius rounds the top-left corner, topRadius the top-right, rightRadius
    // the bottom-right and downRadius the bottom-left; radii 20, 20, 0, 0 round only the top edge.
    val r = floatArrayOf(leftRadius.toFloat(), leftRadius.toFloat(), topRadius.toFloat(), topRadius.toFloat(), rightRadius.toFloat(), rightRadius.toFloat(), downRadius.toFloat(), downRadius.toFloat())
    path.addRoundRect(rectF, r, Path.Direction.CW)
    canvas.clipPath(path)

    // Only child views are drawn inside the clip; the view's own background is drawn before
    // dispatchDraw and is not clipped here.
    super.dispatchDraw(canvas)

    canvas.restoreToCount(save)
  }

  public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    if (PatchProxy.proxy(arrayOf<Any>(widthMeasureSpec, heightMeasureSpec), this, changeRedirect, false, 18185).isSupported) return
    var heightMeasureSpec = heightMeasureSpec
    val size = MeasureSpec.getSize(widthMeasureSpec)
    // Height always follows width at 16:9, and the parent's height spec is ignored; a width of
    // 1080 gives 1080 * 9 / 16 = 607 after integer division.
    val size2 = size * 9 / 16
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(size2, MeasureSpec.EXACTLY)
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }

  override fun onCompletion() {
    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeRedirect, false, 18186).isSupported) {
      return
    }
    // The base class handles completion first, so isCompleted() below sees the state after that
    // handling.
    super.onCompletion()
    // With suyang set, the listener fires on every completion; otherwise it fires only while
    // isCompleted() still returns false.
    if (suyang) {
      if (onCompleteListener != null) {
        onCompleteListener!!.onComplete()
      }
    } else {
      if (!isCompleted()) {
        if (onCompleteListener != null) {
          onCompleteListener!!.onComplete()
        }
      }
    }
  }

  override fun setControllerEnabled(z: Boolean) {
    if (PatchProxy.proxy(arrayOf<Any>(z), this, changeRedirect, false, 18187).isSupported) {
      return
    }
    // Without a video id there is nothing to start or pause, so the call is ignored, including
    // after clearVideoId.
    if (TextUtils.isEmpty(this.videoId2)) {
      return
    }
    // When z is true, playback resumes. When false, playback pauses, and the user is asked whether
    // to continue on a non-Wi-Fi network if a video was playing.
    if (z) {
      // Any visible network dialog is dismissed before playback starts.
      if (this.networkDialog.isShowing()) {
        this.networkDialog.dismissAllowingStateLoss()
      }
      start()
      return
    } else {
      // The dialog is shown only when playing and not already showing, so repeated calls never stack
      // it. The context must be a FragmentActivity, or the cast throws ClassCastException.
      if (isPlaying() && !this.networkDialog.isShowing()) {
        this.networkDialog.show((getContext() as FragmentActivity).supportFragmentManager)
      }
      pause()
      return
    }
  }

  fun clearVideoId() {
    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeRedirect, false, 18188).isSupported) {
      return
    }
    // Emptying the id also disables setControllerEnabled; the layers stay removed until
    // initContainer runs again.
    this.videoId2 = ""
    this.controlManager.removeAllViewControls()
  }

  fun setSeekTrackingListener(listener: ValueListener?) {
    if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeRedirect, false, 18189).isSupported) {
      return
    }
    // Both bars get the same listener so seek tracking is reported in either screen mode.
    this.bottomControlView.setSeekTrackingListener(listener)
    this.fullBottomControlView.setFullSeekTrackingListener(listener)
  }

  fun setScrollProgressListener(listener: GestureListener?) {
    if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeRedirect, false, 18190).isSupported) {
      return
    }
    // Gesture scrolling is reported through the control layout rather than through a single layer.
    this.controlManager.scrollProgressListener = listener
  }

  companion object {
    /**
     * Static redirect that PatchProxy checks for this class; the anonymous listeners above carry
     * their own field.
     */
    @JvmField
    var changeRedirect: ChangeQuickRedirect? = null
  }
}
