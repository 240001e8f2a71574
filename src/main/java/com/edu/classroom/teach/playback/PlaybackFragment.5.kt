package com.edu.classroom.teach.playback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.bytedance.common.utility.m
import com.edu.classroom.base.BuilderProvider
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.network.ApiCallback
import com.edu.classroom.base.ui.UiComponentHolder
import com.edu.classroom.base.ui.eyeprotect.EyeProtectHolder
import com.edu.classroom.base.ui.extension.DialogAnimator
import com.edu.classroom.base.ui.file.Files
import com.edu.classroom.base.utils.AppDirUtils
import com.edu.classroom.base.utils.EventReporter
import com.edu.classroom.base.utils.ScreenshotCallback
import com.edu.classroom.follow.ui.owner.FollowOwner
import com.edu.classroom.playback.log.PlaybackLogger
import com.edu.classroom.playback.model.TagData
import com.edu.classroom.signin.owner.SignInOwner
import com.edu.classroom.teach.ClassroomSettingFragment
import com.edu.classroom.teach.api.model.ClassRoomHost
import com.edu.classroom.teach.entity.TagInfo2
import com.edu.classroom.teach.provider.api.TagPptApi
import com.edu.android.daliketang.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_playback.*

class PlaybackFragment : Fragment(), BuilderProvider, FollowOwner, SignInOwner {

    private var isInScreenshot = false
    private var lastCaptureTime = 0L

    var gameRunning = false
    var gameNotSupport = false

    private var recordStartTime = 0L

    private lateinit var teacherRect: Lazy<Rect>
    private lateinit var videoViewRect: Lazy<Rect>
    var videoLinkMicRect: Rect? = null
    private lateinit var gameViewRect: Lazy<Rect>

    private var playbackStartTime = 0L

    private fun showSettingFragment() {
        val fm = childFragmentManager
        var fragment = fm.findFragmentByTag("setting_fragment")
        if (fragment != null) {
            fm.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                .show(fragment)
                .commitAllowingStateLoss()
            // An existing instance is shown again rather than added, so only one fragment ever
            // sits under this tag.
            return
        }
        fragment = ClassroomSettingFragment()
        fragment.setOnSettingSwitchChangeListener(object :
            ClassroomSettingFragment.OnSettingSwitchChangeListener {
            override fun onSettingSwitchChanged(isEyeProtectionModeOpen: Boolean) {
                if (isEyeProtectionModeOpen) {
                    eyeProtectionAnim.isVisible = true
                    // Closing the eye-protect state waits 500 ms while the animation plays.
                    // Turning it off closes immediately.
                    eyeProtectionAnim.postDelayed({ EyeProtectHolder.close(true, false) }, 500L)
                    eyeProtectionAnim.a()
                } else {
                    eyeProtectionAnim.isVisible = false
                    EyeProtectHolder.close(false, false)
                }
                EventReporter.report("eyes_protect_outside", hashMapOf("lesson_id" to keshiId, "status" to if (isEyeProtectionModeOpen) "on" else "off"))
            }

        })
        hideFragmentView.isVisible = true
        fm.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
            .add(R.id.fragmentContainer, fragment, "setting_fragment")
            .commitAllowingStateLoss()
    }

    // Removes any setting fragment still attached, so the next show creates a new one with its
    // listener set.
    private fun initSettingFragment() {
        val fragment = childFragmentManager.findFragmentByTag("setting_fragment")
        if (fragment != null) {
            childFragmentManager.beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
        }
    }

    private fun hideSettingFragment() {
        // Invisible rather than gone, so the view keeps its layout space.
        hideFragmentView.isInvisible = true
        val fm = childFragmentManager
        val fragment = fm.findFragmentByTag("setting_fragment")
        if (fragment != null) {
            fm.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                .remove(fragment)
                .commitAllowingStateLoss()
        }
    }


    internal fun classroomScreenshot(view: View, isMark: Boolean) {
        // Re-entry guard. It is cleared only in onComplete, so a screenshot that never completes
        // blocks all later captures and marks.
        if (isInScreenshot) {
            return
        }
        if (isMark) {
            if (gameRunning || (gameViewModel.isGameActive() && gameNotSupport)) {
                UiComponentHolder.instance().toastDisplayer().show(context!!, getString(R.string.forbid_tagppt_when_game))
                return
            } else if (System.currentTimeMillis() - lastCaptureTime < 5000) {
                m.a(activity, "不能太频繁标记哦")
                return
            } else {
                lastCaptureTime = System.currentTimeMillis()
            }
        }
        isInScreenshot = true

        EventReporter.report(if (isMark) "ppt_mark" else "ppt_screenshot", hashMapOf("lesson_id" to keshiId, "position" to "replay"))

        hideTitleContainer()

        var videoBitmap: Bitmap? = null
        // The video frame is taken only while playing; otherwise null is passed.
        if (classVideoModel.playStatus().isPlaying()) {
            videoBitmap = classVideoView.getCurBitmap()
        }
        var linkMicBitmap: Bitmap? = null
        val linkMicView = linkMicVideoView
        if (linkMicView.visibility == View.VISIBLE) {
            DialogAnimator.capture(linkMicView.getVideoTextureView(), linkMicView.getVideoContainerRect()) { bitmap, _ ->
                linkMicBitmap = bitmap
            }
        }

        val gameBitmap = gameView.getGameBitmap()

        // The video, link-mic and game bitmaps are grabbed at once, but the view itself is
        // captured only after 420 ms on the main thread, once hideTitleContainer has been called.
        // If the link-mic capture callback has not fired by then, linkMicBitmap is still null.
        Observable.b(420L, TimeUnit.MILLISECONDS)
            .a(AndroidSchedulers.mainThread())
            .c {
                val screenshotCallback = object : ScreenshotCallback {
                    override fun onComplete(result: Pair<Boolean, File?>) {
                        isInScreenshot = false
                        if (isMark) {
                            if (!result.first || result.second == null) {
                                m.a(activity, "出错了，请重试")
                                return
                            }
                            try {
                                val file = result.second
                                if (file?.exists() == true) {
                                    val (keynoteId, keynotePage) = keynoteView.getKeynotePage().let {
                                        var keynoteId: String? = null
                                        var keynotePage = ""
                                        if (it != null) {
                                            keynoteId = it.keynoteId
                                            // A page without an image sends an empty page address,
                                            // not null.
                                            keynotePage = if (it.image != null) it.pageImgAddr else ""
                                        }
                                        keynoteId to keynotePage
                                    }
                                    // Without a current keynote nothing is uploaded and no message
                                    // is shown.
                                    if (keynoteId == null) {
                                        return
                                    }
                                    val relativeTime = tagSeekBar.getProgress().toLong()
                                    // The tag time is the seek bar position plus the recording
                                    // start, e.g. progress 30000 with recordStartTime 1000 gives
                                    // 31000. The relative value is kept too for placing the tag on
                                    // the seek bar.
                                    val startTime = relativeTime + recordStartTime
                                    val body = com.bytedance.retrofit2.c.e("", Files.read(file), file.name)
                                    TagPptApi.addTag(keshiId, keynoteId, keynotePage, startTime, body, object: ApiCallback<TagInfo2>() {
                                        override fun onSuccess(data: TagInfo2, originData: Any?) {
                                            m.a(activity, "已标记")
                                            // The tag is drawn on the seek bar only when the raw
                                            // response is present. Its string form becomes the
                                            // first TagData field.
                                            originData?.let {
                                                val tag = TagData(
                                                    it.toString(),
                                                    "",
                                                    data.width,
                                                    startTime,
                                                    relativeTime
                                                )
                                                tagSeekBar.addTags(arrayListOf(tag))
                                            }
                                        }

                                        override fun onError(throwable: Throwable, data: TagInfo2?) {
                                            // Server-side errors get no toast here; only other
                                            // failures show their message.
                                            if (throwable !is ApiServerException) {
                                                m.a(context, throwable.message)
                                            }
                                        }

                                    })
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // The value runs from 0 to 1100 over 1100 ms. Alpha stays 0 below 400,
                            // rises to 1 by 650 (525 gives 0.5), holds through 749, then falls to
                            // 0 at 1100 (925 gives 0.5). The decelerate interpolator makes the
                            // value move faster early on, so these phases are not equal in wall
                            // time.
                            val animator = ValueAnimator.ofInt(0, 1100)
                            animator
                                .setDuration(1100)
                                .addUpdateListener {
                                    // The synthetic view is null once the fragment view is gone,
                                    // which can happen mid-animation.
                                    if (screenshotAnimView == null) return@addUpdateListener
                                    val progress = it.animatedValue as Int
                                    // flash: fade in, hold, then fade out
                                    val alpha = when (progress) {
                                        in 400..649 -> {
                                            (progress - 400f) / 250f
                                        }
                                        in 650..749 -> {
                                            1.0f
                                        }
                                        in 750..Int.MAX_VALUE -> {
                                            1 - (progress - 750f) / 350f
                                        }
                                        else -> 0.0f
                                    }
                                    screenshotAnimView.alpha = alpha
                                }
                            animator.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationStart(animation: Animator) {
                                    screenshotAnimView?.run {
                                        isVisible = true
                                        alpha = 0.0f
                                    }
                                }

                                override fun onAnimationEnd(animation: Animator) {
                                    screenshotAnimView?.run {
                                        isVisible = false
                                        alpha = 0.0f
                                        m.a(activity, if (result.first) "已保存到系统相册" else "出错了，请重试")
                                    }
                                }
                            })
                            animator.interpolator = DecelerateInterpolator()
                            animator.start()
                        }
                    }
                }
                // For a mark the teacher bitmap and rect are both null, and the last flag is
                // false.
                AppDirUtils.screenshot(view, screenshotCallback,
                    teacherView?.takeIf { !isMark }?.bitmap,
                    if (isMark) null else teacherRect.value,
                    videoBitmap, videoViewRect.value,
                    linkMicBitmap, videoLinkMicRect,
                    gameBitmap, gameViewRect.value, !isMark)
            }
    }

    private fun hideLoadingView() {
        activity?.let {
            // Resume cost is reported only when the host is resuming playback, measured from
            // playbackStartTime on the elapsed-realtime clock.
            if (it is ClassRoomHost && it.isResumePlayback()) {
                playbackViewModel.reportResumeCost(SystemClock.elapsedRealtime() - playbackStartTime)
                PlaybackLogger.ChatLogger.info("playback resume cost ${SystemClock.elapsedRealtime() - playbackStartTime}")
            }
        }
    }
}
