/*
 * Embeds a muted video player card whose height follows a 16:9 ratio and whose top corners are
 * clipped round. The constructor creates a layer manager and a player, fills the manager with
 * overlay views, then binds both to the base player. Setters pass title, cover, activity and
 * completion data to the overlay views created in initViews, so those views must exist before any
 * setter runs. Network changes pause or resume playback and can show a non-WiFi confirmation
 * dialog, but only while a video id is set; resetVideo clears that id.
 */
package com.edu.android.daliketang.course.widget.video.smallvideo

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.common.utility.DisplayUtils
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.daliketang.course.widget.video.layer.ActivityCoverView
import com.edu.android.daliketang.course.widget.video.layer.CompleteControlView
import com.edu.android.daliketang.course.widget.video.layer.GestureControlView
import com.edu.android.daliketang.course.widget.video.layer.LoadingControlView
import com.edu.android.daliketang.course.widget.video.layer.NetworkTipView
import com.edu.android.daliketang.course.widget.video.layer.TopControlView
import com.edu.android.daliketang.videoplayer.VideoPlayer
import com.edu.android.daliketang.videoplayer.layer.ControlLayerManager
import com.edu.android.daliketang.videoplayer.control.FlowControlView
import com.edu.android.daliketang.videoplayer.control.FlowLoadingView
import com.edu.android.daliketang.videoplayer.impl.PlayerImpl
import com.edu.android.utils.DpUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class VideoPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : VideoPlayer(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var onCompleteListener: OnCompleteListener? = null

    /**
     * This is 8dp converted to pixels once at construction, and dispatchDraw applies it only to
     * the two top corners.
     */
    private var cornerRadius: Float = DpUtils.dpToPx(8f)

    private var layerManager: ControlLayerManager

    private var player: PlayerImpl

    private lateinit var coverView: VideoCoverView

    private lateinit var activityCoverView: ActivityCoverView

    private lateinit var topControlView: TopControlView

    private lateinit var flowControlView: FlowControlView

    private lateinit var completeControlView: CompleteControlView

    /**
     * One dialog instance is reused for every network change; initViews configures its buttons
     * once, and onNetworkChanged shows and dismisses it.
     */
    private val networkDialog = CommonDialog()

    /**
     * An empty id means no video is loaded, and onNetworkChanged then ignores every event.
     */
    private var videoId: String = ""

    /**
     * The dialog buttons set this flag: "continue" sets it to true and "not now" sets it to false.
     */
    private var mobileDataAllowed: Boolean = false

    interface OnCompleteListener {
        fun onComplete()
    }

    /**
     * layerManager and player must be assigned before initViews, which resets the manager and
     * mutes the player; bindLayers runs last so the manager already holds every component.
     */
    init {
        layerManager = ControlLayerManager(context)
        player = PlayerImpl(context)
        initViews()
        bindLayers(player, layerManager)
        setProgressManager(null)
    }

    fun setOnCompleteListener(onCompleteListener: OnCompleteListener?) {
        this.onCompleteListener = onCompleteListener
    }

    fun initViews() {
        // Every method opens this way: if PatchProxy reports that a redirect handles the call, the
        // method returns without running its own body.
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 5220).isSupported) return
        layerManager.reset()
        player.setMute(true)
        flowControlView = FlowControlView(getContext())
        completeControlView = CompleteControlView(getContext())
        coverView = VideoCoverView(getContext())
        // The cover keeps its image but hides its play button.
        coverView.setPlayVisible(View.GONE)
        topControlView = TopControlView(getContext())
        activityCoverView = ActivityCoverView(getContext())
        // Components go to the manager in this order, and the views kept in fields are the ones
        // the setters later update.
        layerManager.addComponents(flowControlView)
        layerManager.addComponents(FlowLoadingView(getContext()))
        layerManager.addComponents(coverView)
        layerManager.addComponents(BottomControlView(getContext()))
        layerManager.addComponents(SmallVideoControlView(getContext()))
        layerManager.addComponents(activityCoverView)
        layerManager.addComponents(SmallVideoLayerView(getContext()))
        layerManager.addComponents(topControlView)
        layerManager.addComponents(GestureControlView(getContext()))
        layerManager.addComponents(completeControlView)
        layerManager.addComponents(NetworkTipView(getContext()))
        layerManager.addComponents(LoadingControlView(getContext()))
        // The left button pauses playback and the right button resumes it on mobile data; each one
        // then dismisses the dialog with state loss allowed.
        networkDialog
                .setDialogType(2)
                .setTitle("正在非WiFi网络，是否继续播放")
                .setLeftBtnText("暂不播放").setRightBtnText("继续播放")
                .setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
                    override fun onLeftBtnClick() {
                        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 5234).isSupported) return
                        mobileDataAllowed = false
                        pausePlayback()
                        networkDialog.dismissAllowingStateLoss()
                    }

                    override fun onRightBtnClick() {
                        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 5235).isSupported) return
                        mobileDataAllowed = true
                        // The toast uses the application context, so it does not depend on this
                        // view's activity still being shown.
                        DisplayUtils.showToast(BaseApplication.getInstance(), "当前正在使用移动数据播放，请注意流量")
                        resumePlayback()
                        networkDialog.dismissAllowingStateLoss()
                    }
                })
    }

    override fun setVideoId(vId: String) {
        if (PatchProxy.proxy(arrayOf<Any>(vId), this, changeQuickRedirect, false, 5221).isSupported) return
        this.videoId = vId
        // The start position goes back to 0 before the base call, so a new id plays from the
        // beginning.
        player.setStartPosition(0)
        super.setVideoId(vId)
    }

    fun setTitle(title: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(title), this, changeQuickRedirect, false, 5222).isSupported) return
        topControlView.setTitle(title)
    }

    fun setCoverData(cover: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(cover), this, changeQuickRedirect, false, 5223).isSupported) return
        coverView.setData(cover)
    }

    fun setActivityData(url: String?, imgUrl: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(url, imgUrl), this, changeQuickRedirect, false, 5224).isSupported) return
        activityCoverView.setData(url, imgUrl)
    }

    fun setCompleteData(endText: String?, nextText: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(endText, nextText), this, changeQuickRedirect, false, 5225).isSupported) return
        completeControlView.setData(endText, nextText)
    }

    // Clips the view so that only the top corners are rounded.
    override fun dispatchDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any>(canvas), this, changeQuickRedirect, false, 5226).isSupported) return
        // The canvas is saved before clipping and restored afterwards, so the rounded clip covers
        // only this view's children and is not left on the canvas.
        val checkpoint = canvas.save()
        val path = Path()
        // The radii array holds x,y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the first two corners get cornerRadius.
        path.addRoundRect(RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()), floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f), Path.Direction.CW)
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(checkpoint)
    }

    // Forces a 16:9 aspect ratio derived from the measured width.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 5227).isSupported) return
        // The width is passed through unchanged, and the height becomes an EXACTLY spec of
        // width*9/16 with integer division; for example, 1080 px gives 607 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY))
    }

    override fun resumePlayback() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 5228).isSupported) return
        super.resumePlayback()
    }

    override fun onPlayCompleted() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 5229).isSupported) return
        super.onPlayCompleted()
        // The listener runs only when isPlaybackFinished() returns false after the base completion
        // handling.
        if (!isPlaybackFinished()) {
            if (onCompleteListener != null) onCompleteListener!!.onComplete()
        }
    }

    override fun onNetworkChanged(isAvailable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (isAvailable) 1 else 0).toByte()), this, changeQuickRedirect, false, 5230).isSupported) return
        // Without a video id there is nothing to pause or resume, so the dialog is never shown
        // either.
        if (TextUtils.isEmpty(videoId)) {
            return
        }
        if (isAvailable) {
            // When the network comes back, any open confirmation dialog is closed before playback
            // resumes.
            if (networkDialog.isShowing) {
                networkDialog.dismissAllowingStateLoss()
            }
            resumePlayback()
        } else {
            // The dialog is shown only on a mobile network and only if it is not already showing,
            // so repeated events do not stack dialogs; the context must be a FragmentActivity for
            // the cast to succeed. Playback pauses in both cases.
            if (isMobileNetwork() && !networkDialog.isShowing) networkDialog.show((context as FragmentActivity).supportFragmentManager)
            pausePlayback()
        }
    }

    fun resetVideo() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 5231).isSupported) return
        // Clearing the id makes later network changes no-ops until setVideoId is called again.
        videoId = ""
        layerManager.reset()
    }
}
