/*
 * Shows the teacher's live video in a group class and fades in a hint banner while the teacher is
 * in a private chat with another student. For video, checkTexture asks the view model for a
 * texture, textureObs stores it in teacherView and hands it to addTexture, and updateVideoStatus
 * then chooses between the cover, the loading spinner and the video. When isBigRtc is set,
 * addTexture and removeTexture leave the container alone and updateVideoStatus shows a background
 * instead. For chat, the privateChatMessages observer shows or hides the banner, and
 * privateChatHintView keeps banners from stacking.
 */
package com.edu.classroom.teacher

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.private_chat.PrivateChatMessage
import com.edu.classroom.private_chat.PrivateChatStatus
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.teacher.injector.GroupTeacherRtcFragmentInjector
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback

import edu.drariza.common.UserVideoMode

import kotlinx.android.synthetic.main.fragment_group_live_teacher_rtc.*

class GroupTeacherRtcFragment : AbsTeacherFragment() {
    // Bound to gesture_teacher_anim in onViewCreated, so it must be set before the view is created
    // or nothing is bound.
    var rtcListener: AnimationViewBinder? = null

    // teacherView is set before addTexture runs because updateVideoStatus checks it to choose
    // between the spinner and the video.
    override var textureObs: TextureCallback = object : TextureCallback {
        override fun onTextureReady(view: TextureView) {
            teacherView = view
            goneLoading()
            addTexture(view)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_group_live_teacher_rtc, container, false)
    }

    override fun inJect() {
        ComponentFinder.findComponent(GroupTeacherRtcFragmentInjector::class.java, this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rtcListener?.bind(gesture_teacher_anim)
    }

    override fun initLiveData() {
        super.initLiveData()
        // Open and InProgress both try to show the banner, Close hides it, and any other status is
        // ignored.
        viewModel.privateChatMessages.observe(viewLifecycleOwner, Observer { status ->
            when (status.status) {
                PrivateChatStatus.Open -> showPrivateChatViewIfNeed(status)
                PrivateChatStatus.InProgress -> showPrivateChatViewIfNeed(status)
                PrivateChatStatus.Close -> hidePrivateChatView()
                else -> Unit
            }
        })
    }

    // Non-null while a banner is on screen, so repeated Open or InProgress messages do not add a
    // second banner.
    private var privateChatHintView: View? = null

    private fun showPrivateChatViewIfNeed(status: PrivateChatMessage) {
        if (privateChatHintView != null) {
            return
        }
        // The banner appears only when the current user is in neither role and the teacher is in
        // one. For example, if the teacher messages student B, user A gets the banner and B does
        // not.
        if (!isUserParticipateInChat(status) && isTeacherChatWithOther(status)) {
            val hintView = createTeacherHintView(
                "\u8001\u5e08\u6b63\u5728\u548c\u5176\u4ed6\u540c\u5b66\u79c1\u804a~",
                private_chat_container
            )
            // Alpha is set to 0 on start, so the banner fades in over 120 ms instead of flashing
            // on at full opacity.
            animatorGroup {
                onStart = { hintView.alpha = 0f }
                addAnimator {
                    targets = listOf(hintView)
                    duration = 120
                    animateAlpha(0f, 1f)
                }
            }.start()
            privateChatHintView = hintView
        }
    }

    private fun hidePrivateChatView() {
        val hintView = privateChatHintView ?: return
        animatorGroup {
            addAnimator {
                targets = listOf(hintView)
                duration = 120
                animateAlpha(1f, 0f)
            }
            // The view is removed only after the fade-out ends, so the animation stays visible.
            onEnd = {
                private_chat_container?.removeView(hintView)
            }
        }.start()
        // The field is cleared at once, not in onEnd, so a new Open can create a fresh banner
        // while the old one is still fading.
        privateChatHintView = null
    }

    // The view adds itself to the container. If the container is null, the view is built but never
    // attached. It spans the full width, is pinned to the bottom, and its height comes from n.b
    // with 28F.
    private fun createTeacherHintView(hint: String, container: ViewGroup?): View = TextView(context).apply {
        gravity = Gravity.CENTER
        includeFontPadding = false
        setTextColor(Color.WHITE)
        setTextSize(12F)
        text = hint
        setBackgroundResource(R.color.teacher_private_chat_hint)
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, n.b(context, 28F).toInt()
        ).apply { gravity = Gravity.BOTTOM }
        container?.addView(this)
    }

    private fun isTeacherChatWithOther(status: PrivateChatMessage) =
        with(viewModel.teacherId.value) { this == status.sender.uid || this == status.receiver.uid }

    private fun isUserParticipateInChat(status: PrivateChatMessage) =
        with(ClassroomConfig2.get().accountInfo.userId()) {
            this == status.sender.uid || this == status.receiver.uid
        }

    override fun checkTexture() {
        // The texture is requested only when the video mode is not human and a teacher id is
        // known. Otherwise only the priority is refreshed.
        if (needGetTexture() && teacherId.isNotEmpty()) {
            viewModel.requestTexture(teacherId, Priority.Teacher, textureObs)
        } else {
            viewModel.updateTexturePriority(teacherId, Priority.Teacher)
        }
    }

    private fun needGetTexture() = videoMode.value != UserVideoMode.UserVideoModeHuman

    override fun addTexture(view: TextureView?) {
        ApertureLogger.i("GroupTeacherRtcFragment isBigRtc ${isBigRtc} view ${view}")
        if (!isBigRtc) {
            if (view == null) {
                showLoading()
            } else {
                // The container is cleared first so it holds only one texture at a time.
                rlRtcTeacherContainer?.removeAllViews()
                goneLoading()
                // A View can have only one parent, so it is detached from any earlier parent
                // before addView, which would otherwise throw.
                view.parent?.let { (it as ViewGroup).removeView(view) }
                rlRtcTeacherContainer?.addView(
                    view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                updateVideoStatus()
            }

        }
    }

    override fun removeTexture() {
        super.removeTexture()
        if (!isBigRtc) {
            // Clearing the container is posted to its message queue, while the cover below is
            // shown right away.
            rlRtcTeacherContainer?.post(object : Runnable {
                override fun run() {
                    rlRtcTeacherContainer?.removeAllViews()
                }
            })
            // Passing false, false resets the cover to its teacher-absent state, and the empty
            // container is hidden.
            rtcLiveConverView?.run {
                updateCoverState(false, false)
                visibility = View.VISIBLE
                rlRtcTeacherContainer?.visibility = View.INVISIBLE
            }
        }
    }

    override fun textureInit(teacherId: String) {
        ApertureLogger.i("GroupTeacherRtcFragment textureInit ")

        showLoading()
        // When the observer receives true, the texture is removed and the cover is shown. false is
        // ignored.
        offlineObs = Observer<Boolean> {
            ApertureLogger.i("GroupTeacherRtcFragment offlineObs ${it} ")
            if (it) {
                removeTexture()
                showTeacherNotInRoom()
            }
        }
    }

    // In small mode there are three outcomes. If updateCoverState returns true, the cover wins.
    // Otherwise the spinner shows with the container GONE while there is no teacherView yet, and
    // the video shows once there is one.
    override fun updateVideoStatus() {
        if (isBigRtc) {
            rlRtcTeacherContainer?.removeAllViews()
            rtcLiveConverView?.run {
                visibility = View.GONE
            }
            goneLoading()

            rlRtcTeacherContainer?.visibility = View.VISIBLE
            rlRtcTeacherContainer?.setBackgroundResource(R.drawable.big_rtc_cover_background)

        } else {
            rlRtcTeacherContainer?.setBackgroundColor(Color.TRANSPARENT)

            rtcLiveConverView?.run {
                if (updateCoverState(isTeacherInClassroom, isTeacherCameraOpen)) {
                    visibility = View.VISIBLE
                    goneLoading()
                    rlRtcTeacherContainer?.visibility = View.INVISIBLE
                } else {
                    visibility = View.GONE
                    if (teacherView == null) {
                        showLoading()
                        rlRtcTeacherContainer?.visibility =
                            View.GONE
                    } else {
                        goneLoading()
                        rlRtcTeacherContainer?.visibility =
                            View.VISIBLE
                    }
                }
            }
        }
        rtcTeacherRoot?.invalidate()

    }

    override fun showLoading() {
        lv_teacher_loading?.visibility = View.VISIBLE
        lv_teacher_loading?.startRotation()
    }

    override fun goneLoading() {
        // INVISIBLE rather than GONE keeps the spinner's layout space, so the views around it do
        // not shift.
        lv_teacher_loading?.visibility = View.INVISIBLE
        lv_teacher_loading?.stopRotation()
    }

    override fun showTeacherNotInRoom() {
        rtcLiveConverView?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // The texture priority is refreshed again on destroy, as checkTexture does when it skips a
        // request.
        viewModel.updateTexturePriority(teacherId, Priority.Teacher)
    }
}
