/*
 * Hosts the half-screen student chat UI. onCreateView inflates the layout, initializes the view
 * model and resets emoji state, then subscribes to the view model's LiveData and finally injects
 * and initializes every panel. Injection uses a component built from this fragment, the view model
 * and the scene. Permission checks go through PermissionManager, and the system result is relayed
 * back to it. Subclasses supply the scene, ASR engine, event sink, view model factory and whether
 * the tools bar shows.
 */
package com.edu.classroom.im.ui.half.view

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.asr.AsrController2
import com.edu.classroom.core.Scene
import com.edu.classroom.im.ui.half.ChatEmojiManager
import com.edu.classroom.im.ui.half.HalfClassEventLogger
import com.edu.classroom.im.ui.half.framework.callback.PermissionRequester
import com.edu.classroom.im.ui.half.framework.component.HalfComponentImpl
import com.edu.classroom.im.ui.half.framework.component.HalfUiComponent
import com.edu.classroom.im.ui.half.framework.component.HalfUiProviderModule
import com.edu.classroom.im.ui.half.framework.panel.EmojiPanel
import com.edu.classroom.im.ui.half.framework.panel.PanelState
import com.edu.classroom.im.ui.half.view.chatroom.ChatRoomPanel
import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel
import com.edu.classroom.im.ui.view.widget.TalkASRView
import edu.drariza.common.ErrNo

abstract class BaseHalfStudentChatFragment : Fragment(), PermissionRequester, HalfUiComponent {

    /**
     * The panel lookups are lazy searches of rootView, so the first access before onCreateView
     * assigns the lateinit rootView throws.
     */
    val toolsBarPanel by lazy {
        rootView.findViewById<ToolsBarPanel>(R.id.half_student_chat_tools_bar_panel)
    }
    val chatRoomPanel by lazy {
        rootView.findViewById<ChatRoomPanel>(R.id.half_student_chat_room_panel)
    }
    val callOnePanel by lazy {
        rootView.findViewById<CallOnePanel>(R.id.call_one_panel)
    }
    /**
     * Unlike the other panels, the input panel is created in code rather than found in the layout,
     * and it is given this fragment as its parent.
     */
    val inputPanel by lazy {
        HalfInputPanel().apply { parent = this@BaseHalfStudentChatFragment }
    }
    val emojiDialog by lazy {
        rootView.findViewById<EmojiPanel>(R.id.emoji_view)
    }
    val talkASRDialog by lazy {
        rootView.findViewById<TalkASRView>(R.id.talk_asr_view)
    }
    abstract val scene: Scene
    abstract val asrEngine: AsrController2
    abstract val appLog: EventSink
    lateinit var rootView: View

    abstract val viewModelFactory: ViewModelFactory<HalfStudentChatViewModel>
    /**
     * Scoped to this fragment through the subclass's factory, so the view model is built on first
     * access and kept across configuration changes.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(HalfStudentChatViewModel::class.java)
    }

    abstract fun showToolsBar(): Boolean

    /**
     * Built on first use, and it reads viewModel and scene at that moment, so a subclass's scene
     * must already be available when initPanel runs.
     */
    val panelComponent: HalfUiComponent by lazy {
        HalfComponentImpl.builder()
            .setModule(HalfUiProviderModule(
                this,
                viewModel,
                scene
            ))
            .build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView must be assigned before any panel property is touched, which is why inflation
        // comes first.
        rootView = LayoutInflater.from(context).inflate(R.layout.half_im_student_chat_fragment, container, false)
        viewModel.initialize()
        initTransfer()
        initObserver()
        initPanel()
        return rootView
    }

    private fun initTransfer() {
        ChatEmojiManager.reset(context!!)
    }

    private fun initObserver() {
        // A null response also counts as a failure, because its null error number is not SUCCESS;
        // the toast then shows the fallback text.
        viewModel.postMessageResult.observe(viewLifecycleOwner, Observer { resp ->
            if (resp?.err_no != ErrNo.SUCCESS) {
                UiConfig.get().toast.showToast(context!!, resp?.err_tips ?: "发送失败")
            }
        })
        viewModel.getVisible().observe(viewLifecycleOwner, Observer {
            // Any value other than true, including null, hides the fragment's view.
            view?.visibility = if (it == true) View.VISIBLE else View.GONE
        })
        // If the input dialog is showing, only HIDED acts on it, by hiding it. If the dialog is
        // not showing, only SHOWN acts, by showing the panel. Every other case is ignored.
        viewModel.getPanelStateLiveData2().observe(viewLifecycleOwner, Observer {
            if (inputPanel?.dialog?.isShowing == true && it == PanelState.HIDED) {
                inputPanel?.hide(true)
            } else if (inputPanel?.dialog?.isShowing == true) {
                // Input dialog is still open; leave it as is.
            } else if (it == PanelState.SHOWN) {
                inputPanel.show(true)
            }
        })
        // This acts only while the input panel is shown. The values 1, 2, 4 and 16 each close the
        // panel as HIDED. The check is exact equality, so a combined value such as 3 falls through
        // and does nothing.
        viewModel.getFlags().observe(viewLifecycleOwner, Observer {
            if (inputPanel.isPanelShown() != true) {
                return@Observer
            }
            when {
                it == 1 -> viewModel.closePanel(PanelState.HIDED)
                it == 2 -> viewModel.closePanel(PanelState.HIDED)
                it == 4 -> viewModel.closePanel(PanelState.HIDED)
                it == 16 -> viewModel.closePanel(PanelState.HIDED)
            }
        })
    }

    private fun initPanel() {
        // Every panel is injected before any of the initialization calls below begin.
        panelComponent.inject(toolsBarPanel)
        panelComponent.inject(chatRoomPanel)
        panelComponent.inject(inputPanel)
        panelComponent.inject(talkASRDialog)
        panelComponent.inject(callOnePanel)
        panelComponent.inject(emojiDialog)

        toolsBarPanel.init()
        chatRoomPanel.initialize()
        inputPanel.init()
        talkASRDialog.observeState()
        // The ASR view receives its engine after it starts observing state.
        talkASRDialog.engine = asrEngine
        talkASRDialog.setAnchor(R.id.speech_to_text_panel_btn_img)
        callOnePanel.initialize()
        emojiDialog.initialize()
        emojiDialog.setAnchor(R.id.emoji_panel_btn_img)

        // The subclass decides visibility. In the Playback scene the bar is also switched to
        // playback mode, even when it is hidden.
        toolsBarPanel.visibility = if (showToolsBar()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (scene == Scene.Playback) {
            toolsBarPanel?.applyMode(ToolsBarPanel.Mode.PLAYBACK)
        }
    }

    override fun requestIfNecessary(permissions: Array<String>, action: (Boolean) -> Unit) {
        // When every permission is already granted, the action runs right away with true.
        // Otherwise it runs later with the result reported to the callback.
        if (PermissionManager.getInstance().areAllPermissionsGranted(context!!, permissions)) {
            action(true)
        } else {
            PermissionManager.getInstance().requestPermissions(
                this, permissions, PermissionResultCallback(permissions, action)
            )
        }
    }

    /**
     * Turns PermissionManager's outcome into the boolean action. The microphone result is logged
     * only when RECORD_AUDIO is among the requested permissions.
     */
    class PermissionResultCallback(
        private val permissions: Array<String>,
        private val action: (Boolean) -> Unit
    ) : PermissionRequester2() {

        override fun onAllPermissionsReady() {
            if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
                HalfClassEventLogger.logMicAuthResult(true)
            }
            action(true)
        }

        override fun onPermissionDenied(toast: String?) {
            if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
                HalfClassEventLogger.logMicAuthResult(false)
            }
            action(false)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the system result on to PermissionManager together with the host activity, so
        // this must only run while the fragment is attached.
        PermissionManager.getInstance().onRequestPermissionsResult(activity!!, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the logger held by HalfClassEventLogger when the fragment is destroyed.
        HalfClassEventLogger.setLogger(null)
    }

    /**
     * Each HalfUiComponent inject override delegates to panelComponent, so panels can be injected
     * through the fragment itself.
     */
    override fun inject(panel: ToolsBarPanel) {
        panelComponent.inject(panel)
    }

    override fun inject(panel: ChatRoomPanel) {
        panelComponent.inject(panel)
    }

    override fun inject(panel: HalfInputPanel) {
        panelComponent.inject(panel)
    }

    override fun inject(panel: EmojiPanel) {
        panelComponent.inject(panel)
    }

    override fun inject(panel: CallOnePanel) {
        panelComponent.inject(panel)
    }

    override fun inject(panel: TalkASRView) {
        panelComponent.inject(panel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val VISIBILITY_SHOW = 0

        const val VISIBILITY_HIDE_QUIZ = 1
    }
}
