/*
 * Hosts the student half-screen chat: on attach it takes its dependencies from the parent
 * fragment, then on view creation it inflates the layout and sets up the view model, shared
 * caches, observers and panels in a fixed order. Most panels are looked up in rootView on each
 * access and receive dependencies from a lazily built panel component holding this fragment, the
 * view model and the scene. As panel host it runs permission requests for panels and switches ASR
 * in the call-one initializer on the result. As a panel component it forwards each inject call to
 * the built component.
 */
package edu.jalbelia.classroom.im.ui.half.view

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.edu.android.daliketang.R

import edu.jalbelia.classroom.asr.AsrEngine
import edu.jalbelia.classroom.base.log.AppLog
import edu.jalbelia.classroom.base.permission.PermissionCallback
import edu.jalbelia.classroom.base.permission.PermissionManager
import edu.jalbelia.classroom.base.ui.ToastManager
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.im.ui.half.CallOneInitializer
import edu.jalbelia.classroom.im.ui.half.DrawableCache
import edu.jalbelia.classroom.im.ui.half.MentionRegexProvider
import edu.jalbelia.classroom.im.ui.half.di.HalfStudentChatInjector
import edu.jalbelia.classroom.im.ui.half.framework.di.PanelComponent
import edu.jalbelia.classroom.im.ui.half.framework.di.PanelComponentFactory
import edu.jalbelia.classroom.im.ui.half.framework.di.PanelModule
import edu.jalbelia.classroom.im.ui.half.framework.framework.PanelHost
import edu.jalbelia.classroom.im.ui.half.framework.panel.EmojiPanel
import edu.jalbelia.classroom.im.ui.half.view.chatroom.ChatRoomPanel
import edu.jalbelia.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel
import edu.jalbelia.classroom.im.ui.view.widget.TalkASRView
import edu.drariza.common.ErrNo

import javax.inject.Inject

class HalfStudentChatFragment : Fragment(), PanelHost, PanelComponent {

    companion object {
        const val VISIBILITY_HIDE_QUIZ = 1
        const val VISIBILITY_SHOW = 0
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<HalfStudentChatViewModel>

    @Inject
    lateinit var asrEngine: AsrEngine

    @Inject
    lateinit var appLog: AppLog

    @Inject
    lateinit var scene: Scene

    private lateinit var rootView: View

    /**
     * These getters call findViewById on every read, so they only work after onCreateView has
     * assigned rootView; an earlier read throws because rootView is lateinit.
     */
    private val toolsBarPanel: ToolsBarPanel
        get() = rootView.findViewById<ToolsBarPanel>(R.id.half_student_chat_tools_bar_panel)

    private val chatRoomPanel: ChatRoomPanel
        get() = rootView.findViewById<ChatRoomPanel>(R.id.half_student_chat_room_panel)

    private val callOnePanel: CallOnePanel
        get() = rootView.findViewById<CallOnePanel>(R.id.call_one_panel)

    /**
     * Unlike the other panels, the input panel is created in code rather than found in the layout,
     * with this fragment as its parent; lazy keeps one instance for the fragment's life.
     */
    private val inputPanel: HalfInputPanel by lazy {
        HalfInputPanel().apply { setParent(this@HalfStudentChatFragment) }
    }


    private val emojiDialog: EmojiPanel
        get() = rootView.findViewById<EmojiPanel>(R.id.emoji_view)

    private val talkASRDialog: TalkASRView
        get() = rootView.findViewById<TalkASRView>(R.id.talk_asr_view)

    /**
     * Reads the injected viewModelFactory, so the first access must come after onAttach has run
     * injection; ViewModelProviders.of scopes the view model to this fragment.
     */
    private val viewModel: HalfStudentChatViewModel by lazy {
        ViewModelProviders.of(
            this, viewModelFactory
        ).get(HalfStudentChatViewModel::class.java)
    }

    /**
     * Built on first use in initPanel, after injection, since it needs viewModel and the injected
     * scene.
     */
    private val panelComponent: PanelComponent by lazy {
        PanelComponentFactory.builder()
            .module(
                PanelModule(
                    this, viewModel, scene
                )
            )
            .build()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireParentFragment() as HalfStudentChatInjector)
            .inject(this)

        // Paired with the init(null) call in onDestroy, so the initializer holds the log only
        // while this fragment is attached.
        CallOneInitializer.init(appLog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView must be assigned before any panel property is read, because each one looks
        // itself up in this view.
        rootView = LayoutInflater
            .from(context)
            .inflate(R.layout.classroom_half_im_student_chat_fragment, container, false)

        viewModel.initChatRoom()
        initTransfer()
        initObserver()
        initPanel()

        return rootView
    }

    private fun initTransfer() {
        // context!! throws if the fragment is detached; the cache is initialized and then
        // disabled.
        DrawableCache.LiveEvents
            .get()
            .init(context!!)
        DrawableCache.LiveEvents
            .get()
            .isEnabled = false

        MentionRegexProvider.init(context!!)
    }

    private fun initObserver() {
        viewModel.postMessageResponse.observe(viewLifecycleOwner, Observer {
            // A null response counts as a failure because null never equals SUCCESS, and a missing
            // err_tips falls back to the fixed failure text.
            if (it?.err_no != ErrNo.SUCCESS) {
                ToastManager.get().toaster().show(context!!, it?.err_tips ?: "发送失败")
            }
        })

        viewModel.halfChatVisible.observe(viewLifecycleOwner, Observer {
            // Hides the whole fragment view with GONE when the flag is false.
            view?.visibility = if (!it) View.GONE else View.VISIBLE
        })
    }

    private fun initPanel() {
        // Every panel is injected before any panel's setup method runs, so each panel's
        // dependencies are present when its initialization starts.
        panelComponent.inject(toolsBarPanel)

        panelComponent.inject(chatRoomPanel)
        panelComponent.inject(inputPanel)
        panelComponent.inject(talkASRDialog)
        panelComponent.inject(callOnePanel)
        panelComponent.inject(emojiDialog)

        toolsBarPanel.initialize()
        chatRoomPanel.setupPanel()
        inputPanel.init()
        talkASRDialog.observeState()
        talkASRDialog.setEngine(asrEngine)
        // The ASR and emoji views are anchored to the button image ids that open them.
        talkASRDialog.setAnchor(R.id.speech_to_text_panel_btn_img)

        callOnePanel.initialize()

        emojiDialog.initPanel()
        emojiDialog.setAnchor(R.id.emoji_panel_btn_img)

        // Only the playback scene changes the toolbar mode; any other scene keeps the toolbar's
        // default mode.
        if (scene == Scene.Playback) {
            toolsBarPanel.applyMode(ToolsBarPanel.Mode.PLAYBACK)
        }
    }

    override fun requestIfNecessary(permissions: Array<String>, action: (Boolean) -> Unit) {
        val pm = PermissionManager.get()
        // When every permission is already held, the action runs at once with true and the ASR
        // flag is left untouched.
        if (pm.hasPermissions(context!!, permissions)) {
            action(true)
        } else {
            PermissionManager.get().requestPermissions(
                this, permissions,
                object : PermissionCallback() {
                    override fun onPermissionGranted() {
                        // For example, a request for only RECORD_AUDIO that is denied sets ASR off
                        // and calls the action with false.
                        if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
                            CallOneInitializer.setAsrEnabled(true)
                        }
                        action(true)
                    }

                    override fun onPermissionDenied(permission: String?) {
                        if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
                            CallOneInitializer.setAsrEnabled(false)
                        }
                        action(false)
                    }
                }
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to PermissionManager so that the callback registered in
        // requestIfNecessary can run; activity!! throws if the fragment is detached.
        PermissionManager.get().onRequestPermissionsResult(activity!!, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        CallOneInitializer.init(null)
    }

    /**
     * Each inject overload delegates to the lazily built panel component, so calling one also
     * triggers that component's construction if it has not happened yet.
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
}
