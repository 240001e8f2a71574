/*
 * Shows and hides a private chat panel over the classroom, driven by two view-model streams. User
 * equipment state sets the panel's audio status and camera flag, and chat messages move it through
 * open, in-progress and close. An in-progress message addressed to the signed-in user positions
 * the panel, fades and scales it in, and binds a texture for its video. A close message unbinds
 * the texture, animates the panel out and hides it. The privateChatViewShowing flag keeps show and
 * hide from repeating, and subclasses supply the view model and can react through the status and
 * animation-end hooks.
 */
package com.edu.classroom.private_chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.user.api.UserStateSource
import edu.drariza.common.Position
import javax.inject.Inject

/**
 * Subclasses supply viewModel, which is read as soon as the view is created, so it must be usable
 * by onViewCreated.
 */
abstract class BasePrivateChatFragment : Fragment() {

    abstract val viewModel: BasePrivateChatViewModel

    @Inject
    lateinit var apertureProvider: RemoteVideoStateProvider

    /**
     * 应用日志打印
     */
    @Inject
    lateinit var applog: EventSink


    // 最新的私聊消息
    private var latestPrivateChatMessage: PrivateChatMessage? = null
    // 是否正在展示私聊视图
    private var privateChatViewShowing = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_private_chat, container, false)
    }

    /**
     * Observers are registered against viewLifecycleOwner, so they are tied to the view rather
     * than the fragment; initView then hides the panel and fills in the user's name and alias.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeEquipmentInfo()
        observePrivateChatMessage()
        initView()
    }

    /**
     * 监听设备状态变化
     */
    private fun observeEquipmentInfo() {
        viewModel.users.observe(viewLifecycleOwner, object : Observer<UserStateSource?> {
            override fun onChanged(state: UserStateSource?) {
                state?.let { handleEquipmentInfo(it) }
            }

            private fun handleEquipmentInfo(state: UserStateSource) {
                // Only an explicit has_auth of false means no permission; a null microphone state
                // or null flag falls through to the open check, where anything but true shows OFF.
                if (state.microphoneState.value?.has_auth == false) {
                    // 暂无音频硬件权限
                    view?.findViewById<PrivateChatView>(R.id.private_chat_view)
                            ?.setAudioStatus(AudioStatus.NO_PERMISSION)
                }else{
                    if(state.microphoneState.value?.microphone_open == true){
                        // 音频打开
                        view?.findViewById<PrivateChatView>(R.id.private_chat_view)
                                ?.setAudioStatus(AudioStatus.ON)
                    }else{
                        // 音频未打开
                        view?.findViewById<PrivateChatView>(R.id.private_chat_view)
                                ?.setAudioStatus(AudioStatus.OFF)
                    }
                }
                // The camera counts as open only when both flags are true; a null state, or either
                // flag null or false, clears cameraOpen.
                if(state.cameraState.value?.camera_open == true && state.cameraState.value?.has_auth == true){
                    // 视频打开
                    view?.findViewById<PrivateChatView>(R.id.private_chat_view)
                            ?.cameraOpen = true
                }else{
                    // 视频未打开
                    view?.findViewById<PrivateChatView>(R.id.private_chat_view)
                            ?.cameraOpen = false
                }
            }
        })
    }

    private fun observePrivateChatMessage() {
        viewModel.messages.observe(viewLifecycleOwner, object : Observer<PrivateChatMessage> {
            override fun onChanged(message: PrivateChatMessage) {
                handlePrivateChatMessage(message)
            }

            private fun handlePrivateChatMessage(message: PrivateChatMessage) {
                // Each status first calls its hook with the message, whoever it is addressed to,
                // and only then does the base class act.
                when (message.status) { // 私聊状态
                PrivateChatStatus.Open -> receiveOpenStatus(message) // 处理开启事件
                PrivateChatStatus.InProgress -> {
                    receiveInProgressStatus(message) // 处理进行中事件
                    // Only the receiver whose uid matches the signed-in account's userId shows the
                    // panel; other users' in-progress messages only reach the hook.
                    if(message.receiver.uid == ClassroomConfig2.get().accountInfo.userId()){
                        showPrivateChatView(message)
                    }
                }
                PrivateChatStatus.Close -> {
                    // Close hides the panel for any receiver; hidePrivateChatView ignores it when
                    // nothing is showing.
                    receiveCloseStatus(message) // 处理关闭事件
                    hidePrivateChatView()
                }
                }
                latestPrivateChatMessage = message
            }
        })
    }


    private fun observeTextureView() {
        // Bound only while the panel is showing; when the provider delivers a TextureView, it is
        // handed to the panel to render the video.
        viewModel.privateChatProvider.bindTextureView(object : TextureCallback {
            override fun onTextureReady(textureView: TextureView) {
                view?.findViewById<PrivateChatView>(R.id.private_chat_view)?.
                        textureView = textureView
            }
        })
    }

    private fun removeObserveTextureView() {
        viewModel.privateChatProvider.close()
    }

    /**
     * Overrides must call super, which starts the panel GONE so it only appears through the show
     * animation, and sets the account's name and alias on it.
     */
    @CallSuper
    open fun initView() {
        view?.findViewById<PrivateChatView>(R.id.private_chat_view)?.apply {
            visibility = View.GONE
            val accountInfo = ClassroomConfig2.get().accountInfo
            setUserInfo(accountInfo.userName(), accountInfo.userAlias())
        }
    }


    open fun receiveOpenStatus(message: PrivateChatMessage) {
        // default implements
    }

    open fun receiveInProgressStatus(message: PrivateChatMessage) {
        // default implements
    }
    open fun receiveCloseStatus(message: PrivateChatMessage) {
        // default implements
    }


    private fun showPrivateChatView(message: PrivateChatMessage) {
        // The layout is updated on every in-progress message, even when the panel is already
        // showing, so a moved or resized position takes effect without replaying the animation.
        updatePrivateChatViewIfNeed(message)

        if (privateChatViewShowing) return
        // Set before the animation starts, so the flag tracks the requested state rather than
        // animation progress; repeated in-progress messages return above and don't bind the
        // texture twice.
        privateChatViewShowing = true
        // 播放动画
        playPrivateChatViewShowAnimation(onEnd = object : () -> Unit {
            override fun invoke() {
                onShowPrivateChatAnimationEnd()
            }
        })
        observeTextureView()

    }


    private fun playPrivateChatViewShowAnimation(onEnd: (() -> Unit)? = null) {
        playPrivateChatViewAnimation(0f, 1f, onEnd)
    }



    /**
     * 私聊视图展示动画结束
     */
    open fun onShowPrivateChatAnimationEnd() {
    }

    /**
     * 私聊视图隐藏动画结束
     */
    open fun onHidePrivateChatAnimationEnd() {
    }





    private fun hidePrivateChatView() {
        // Cleared before animating, so a second close during the hide animation returns here. The
        // provider is closed at once, while the texture is released only when the animation ends,
        // after which the panel goes GONE and the hook runs.
        if(!privateChatViewShowing)  return
        privateChatViewShowing = false

        removeObserveTextureView()
        playPrivateChatViewHideAnimation(object : () -> Unit {
            override fun invoke() {
                view?.findViewById<PrivateChatView>(R.id.private_chat_view)?.apply {
                    releaseTexture()
                    this.visibility = View.GONE
                    onHidePrivateChatAnimationEnd()
                }
            }
        })
    }

    private fun playPrivateChatViewHideAnimation(onEnd: (() -> Unit)? = null) {
        playPrivateChatViewAnimation(start = 1f, end = 0f, onEnd = onEnd)
    }

    /**
     * Returns without animating, and without calling onEnd, when the panel isn't in the view.
     */
    private fun playPrivateChatViewAnimation(start: Float, end: Float, onEnd: (() -> Unit)?) {
        //进行执行动画效果
        view?.findViewById<PrivateChatView>(R.id.private_chat_view) ?: return
        animatorGroup {
            duration = 300
            interpolator = DecelerateInterpolator(1.5f)
            onStart = {
                view?.findViewById<PrivateChatView>(R.id.private_chat_view)?.apply {
                    visibility = View.VISIBLE
                    alpha = start
                    scaleX = start
                    scaleY = start
                    // The pivot is the container's right edge at mid height; e.g. an 800x600
                    // container gives pivot (800, 300), so the panel grows from and shrinks toward
                    // the right middle. Before layout, a zero size puts the pivot at the top-left
                    // corner.
                    pivotX = view?.findViewById<FrameLayout>(R.id.private_chat_container)?.width?.toFloat() ?: 0f
                    pivotY = view?.findViewById<FrameLayout>(R.id.private_chat_container)?.height?.let { it / 2f } ?: 0f
                }
            }
            // Scale and alpha run together over 300 ms from start to end, so showing goes from 0
            // to 1 and hiding from 1 to 0.
            addAnimatorSet {
                addAnimator {
                    this.targets = listOfNotNull(view?.findViewById<PrivateChatView>(R.id.private_chat_view))
                    animateScale(values = floatArrayOf(start, end))
                }
                addAnimator {
                    targets = listOfNotNull(view?.findViewById<PrivateChatView>(R.id.private_chat_view))
                    animateAlpha(start, end)
                }
            }
            this.onEnd = onEnd
        }.start()
    }


    private fun updatePrivateChatViewIfNeed(message: PrivateChatMessage) {
        // Only the position in the message's own-user data is used; without one, the current
        // layout is kept.
        val position = message.getSelfUserData()?.position
        if (position != null) {
            setPrivateChatViewLayout(position)
        }
    }


    private fun setPrivateChatViewLayout(position: Position) {
        val layoutParams = view?.findViewById<PrivateChatView>(R.id.private_chat_view)?.layoutParams
        // Other LayoutParams types are left untouched.
        if (layoutParams is FrameLayout.LayoutParams) {
            if (position.full_screen == true) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.leftMargin = 0
                layoutParams.topMargin = 0
            } else {
                // Corners are scaled into pixels of the container; e.g. in a 1000-pixel-wide
                // container, top_left.x 2500 and bottom_right.x 7500 give leftMargin 250 and width
                // 500. A missing top_left counts as 0.
                val left = calculateRelativePositionX(position.top_left?.x ?: 0)
                val top = calculateRelativePositionY(position.top_left?.y ?: 0)
                val right = calculateRelativePositionX(position.bottom_right?.x ?: view?.findViewById<FrameLayout>(R.id.private_chat_container)?.width ?: 0)
                val bottom = calculateRelativePositionY(position.bottom_right?.y ?: view?.findViewById<FrameLayout>(R.id.private_chat_container)?.height ?: 0)
                layoutParams.leftMargin = left
                layoutParams.topMargin = top
                layoutParams.width = right - left
                layoutParams.height = bottom - top
            }
            view?.findViewById<PrivateChatView>(R.id.private_chat_view)?.requestLayout()
            view?.findViewById<PrivateChatView>(R.id.private_chat_view)?.invalidate()
        }
    }

    // 位置值以万分比表示，换算为容器内的像素
    private fun calculateRelativePositionX(value: Int): Int {
        // The result is truncated toward zero; with a container not yet laid out, the width is 0,
        // so every position maps to 0.
        return (value.toFloat() / 10000 * (view?.findViewById<FrameLayout>(R.id.private_chat_container)?.width ?: 0).toFloat()).toInt()
    }

    private fun calculateRelativePositionY(value: Int): Int {
        return (value.toFloat() / 10000 * (view?.findViewById<FrameLayout>(R.id.private_chat_container)?.height ?: 0).toFloat()).toInt()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
