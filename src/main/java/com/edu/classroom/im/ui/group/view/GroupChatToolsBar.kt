/*
 * Inflates the group chat tool row and, once a GroupToolController is assigned, observes the state
 * of the emoji, speech-to-text and text-input tools. On each state change it sets the control's
 * alpha and replaces its click listener: a clear state gets a handler that calls the controller
 * and reports the toggle as on, and a reason state gets one that only reports it as off.
 * Speech-to-text is wired only when a settings flag allows it, and its clear-state click first
 * checks or requests the audio-recording permission through the hosting
 * LiveGroupStudentChatFragment. Binding needs this view to sit inside a Fragment's view, because
 * every observer is tied to that fragment's view lifecycle.
 */
package com.edu.classroom.im.ui.group.view

import android.Manifest.permission.RECORD_AUDIO
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.settings.CommentConfig
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.im.api.ChatFunction
import com.edu.classroom.im.api.ChatSdkMonitor
import com.edu.classroom.im.ui.group.model.GroupStateModel
import com.edu.classroom.im.ui.group.trisplit.LiveGroupStudentChatFragment
import com.edu.classroom.im.ui.group.viewmodel.GroupTool
import com.edu.classroom.im.ui.group.viewmodel.GroupToolController

class GroupChatToolsBar : FrameLayout {

    /**
     * Each constructor inflates the same layout with attachToRoot true, so the tool views become
     * children of this FrameLayout and the lazy findViewById fields below can resolve them.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater
                .from(this.context)
                .inflate(R.layout.group_chat_toolsbar_layout, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.group_chat_toolsbar_layout, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.context).inflate(R.layout.group_chat_toolsbar_layout, this, true)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(this.context).inflate(R.layout.group_chat_toolsbar_layout, this, true)
    }

    /**
     * A non-null assignment binds at once, so the view must already be inside its fragment.
     * Assigning null clears the reference but leaves observers added by earlier assignments in
     * place.
     */
    var viewModel: GroupToolController? = null
        set(value) {
            field = value
            value?.let { bindViewModel(it) }
        }

    private fun bindViewModel(c: GroupToolController) {
        // findFragment walks up the view hierarchy and throws IllegalStateException when no
        // Fragment owns this view. Using the view lifecycle owner detaches the observers when the
        // fragment's view is destroyed.
        val viewLifecycleOwner: LifecycleOwner = this.findFragment<Fragment>().viewLifecycleOwner

        c.getToolState(GroupTool.EMOJI)
                .observe(viewLifecycleOwner, Observer {

                    // ClearEffect is matched by equality and ReasonEffect by type. Any other
                    // emitted value matches neither branch, so the button keeps its previous alpha
                    // and listener.
                    if (it == GroupStateModel.GroupEffect.ClearEffect) {
                        emojiBtn.alpha = 1f

                        emojiBtn.setOnClickListener {
                            c.isToolEnabled(GroupTool.EMOJI)
                            ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.EMOJI, true)
                        }
                        return@Observer
                    }
                    if (it is GroupStateModel.GroupEffect.ReasonEffect) {
                        emojiBtn.alpha = 0.5f
                        emojiBtn.setOnClickListener {
                            ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.EMOJI, false)
                        }
                        return@Observer
                    }
                })

        // The flag is read once per bind. When it is false no ASR observer is registered and the
        // button is hidden, so a later settings change has no effect until the controller is
        // assigned again.
        if (asrEnable) {
            c.getToolState(GroupTool.ASR)
                    .observe(viewLifecycleOwner, Observer {
                        if (it == GroupStateModel.GroupEffect.ClearEffect) {
                            asrBtn.alpha = 1f
                            asrBtn.setOnClickListener {
                                requestPermission(
                                        onGranted = {
                                            c.isToolEnabled(GroupTool.ASR)
                                        },
                                        onDenied = {
                                            UiConfig.get().toast.showToast(context!!, "语音转文字功能需要录音权限")
                                        })
                                // This report runs right after requestPermission returns, before
                                // an asynchronous grant or denial arrives, so it is sent whatever
                                // the user later chooses.
                                ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.ASR, true)
                            }
                            return@Observer
                        }

                        if (it is GroupStateModel.GroupEffect.ReasonEffect) {
                            asrBtn.alpha = 0.5f
                            asrBtn.setOnClickListener {
                                ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.ASR, false)
                            }
                            return@Observer
                        }
                    })
        } else {
            asrBtn.visibility = View.GONE
        }

        c.getToolState(GroupTool.INPUT)
                .observe(viewLifecycleOwner, Observer {
                    if (it == GroupStateModel.GroupEffect.ClearEffect) {
                        inputHintTv.alpha = 1f
                        // The hint text switches between a send-message prompt here and a muted
                        // notice in the reason branch below.
                        inputHintTv.text = "发消息"
                        inputHintTv.setOnClickListener {
                            c.isToolEnabled(GroupTool.INPUT)
                            ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.INPUT, true)
                        }
                        return@Observer
                    }
                    if (it is GroupStateModel.GroupEffect.ReasonEffect) {
                        inputHintTv.alpha = 0.5f
                        inputHintTv.text = "已禁言"
                        inputHintTv.setOnClickListener {
                            ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.INPUT, false)
                        }
                        return@Observer
                    }
                })
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun requestPermission(
            vararg ss: String = arrayOf(RECORD_AUDIO),
            onGranted: () -> Unit,
            onDenied: () -> Unit) {
        // When every permission is already granted, onGranted runs synchronously. Otherwise the
        // request goes through the owner fragment, and one of the callbacks runs later. A null
        // context throws here.
        if (PermissionManager.getInstance().areAllPermissionsGranted(context!!, ss)) {
            onGranted.invoke()
        } else {
            PermissionManager.getInstance().requestPermissions(ownerFragment, ss, PermissionCallback(onGranted, onDenied))
        }
    }

    /**
     * Adapts the two lambdas to PermissionRequester2. A denial of any permission calls onDenied,
     * and the name of the denied permission is ignored.
     */
    private class PermissionCallback(private val onGranted: () -> Unit, private val onDenied: () -> Unit) : PermissionRequester2() {
        override fun onAllPermissionsReady() {
            onGranted()
        }

        override fun onPermissionDenied(deniedPermission: String?) {
            onDenied()
        }
    }

    /**
     * Looked up again on every access. This throws unless the view is hosted by a
     * LiveGroupStudentChatFragment.
     */
    private val ownerFragment: LiveGroupStudentChatFragment
        get() = this.findFragment<LiveGroupStudentChatFragment>()

    /**
     * Falls back to a default CommentConfig when the settings return null, so the flag then comes
     * from that default.
     */
    private val asrEnable: Boolean
        get() = (CoreSettingsManager.getSettings().classImSettings() ?: CommentConfig()).asrEnable

    /**
     * Resolved on first use, which happens after the constructor has inflated the layout that
     * contains these ids.
     */
    private val emojiBtn: View by lazy { findViewById<View>(R.id.group_emoji_btn) }
    private val asrBtn: View by lazy { findViewById<View>(R.id.group_asr_icon_img) }
    private val inputHintTv: TextView by lazy { findViewById<TextView>(R.id.group_text_hint_tv) }
}
