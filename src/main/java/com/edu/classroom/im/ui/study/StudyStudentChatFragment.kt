/*
 * Shows the student chat bar with an emoji button, a message hint and a hand-raise button, and
 * ties them to two view models. onAttach injects the view model factories first, and the lazy view
 * models read those factories only later, in init. onViewCreated calls init, which adds mute and
 * send state listeners and observes the hand-raise LiveData. A hand-raise tap turns the button off
 * at once, and handUpState or error turns it back on.
 */
package com.edu.classroom.im.ui.study

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.im.api.ChatFunction
import com.edu.classroom.im.api.ChatSdkMonitor
import com.edu.classroom.im.ui.study.di.ChatFragmentInjector
import com.edu.classroom.im.ui.study.viewmodel.StudyStudentButtonModel
import com.edu.classroom.im.ui.study.viewmodel.StudyStudentChatViewModel
import com.edu.classroom.tools.handup.ui.HandsUpViewModel
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.study_im_student_fragment.*

class StudyStudentChatFragment : Fragment() {

    @Inject
    lateinit var handsupModelFactory: ViewModelFactory<HandsUpViewModel>

    @Inject
    lateinit var modelFactory : ViewModelFactory<StudyStudentChatViewModel>

    @Inject
    lateinit var logger: EventSink

    // Lazy, so modelFactory is read on first use in init, after onAttach has injected it. A read
    // before injection would throw on the lateinit field.
    private val viewModel: StudyStudentChatViewModel by lazy {
        ViewModelProviders.of(this, modelFactory).get(StudyStudentChatViewModel::class.java)
    }

    private val handsupViewModel: HandsUpViewModel by lazy {
        ViewModelProviders.of(this, handsupModelFactory).get(HandsUpViewModel::class.java)
    }

    private var disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 填充布局
        return LayoutInflater.from(context).inflate(R.layout.study_im_student_fragment, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here, before onCreateView and onViewCreated, so every lateinit factory
        // and logger is set before init uses it.
        ComponentFinder.findComponent(
            ChatFragmentInjector::class.java,
            this
        ).inject(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // Mute state controls the emoji button. When shown, it is fully opaque and a tap tries to
        // reset mute. On error, it is dimmed to 0.5 and a tap only reports the emoji toggle as
        // false.
        viewModel.chatStateController.muteState.addListener(
            object : StudyStudentButtonModel.ListenerAdapter() {
                override fun onShown() {
                    study_emoji_btn.alpha = 1f
                    study_emoji_btn.setOnClickListener {
                        ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.EMOJI, true)
                        viewModel.chatStateController.tryResetMute()
                    }
                }

                override fun onError(reason: String) {
                    study_emoji_btn.alpha = 0.5f
                    study_emoji_btn?.setOnClickListener {
                        ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.EMOJI, false)
                    }
                }
            }
        )

        // Send state controls the message hint in the same way. The onShown branch also restores
        // the hint text and gravity that the error branch changes.
        viewModel.chatStateController.sendState.addListener(
            object : StudyStudentButtonModel.ListenerAdapter() {
                override fun onShown() {
                    study_text_hint_tv.alpha = 1f
                    study_text_hint_tv.setOnClickListener {
                        ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.INPUT, true)
                        viewModel.chatStateController.tryResetSend()
                    }
                    // The text must be set here because onError replaces it. Without this, the
                    // hint would keep the muted text after sending is allowed again.
                    study_text_hint_tv.text = "发消息"
                    study_text_hint_tv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                }

                override fun onError(reason: String) {
                    study_text_hint_tv.alpha = 0.5f
                    study_text_hint_tv.text = "已禁言"
                    study_text_hint_tv?.setOnClickListener {
                        ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.INPUT, false)
                    }
                }
            }
        )
        // The button is dimmed and made unclickable before raiseHand runs, so a second tap can't
        // call it again until an observer below turns the button back on.
        study_handup_sl.setOnClickListener {
            study_handup_img.alpha = 0.3f
            study_handup_sl.isClickable = false
            handsupViewModel.raiseHand()
        }
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed. True logs
        // the raise-hand event and keeps the button off, and false turns it back on.
        handsupViewModel.handUpState.observe(viewLifecycleOwner, Observer {
            if (it) {
                logger.onEvent("self_study_raise_hand", bundleOf())
                study_handup_img.alpha = 0.3f
                study_handup_sl.isClickable = false
            } else {
                study_handup_img.alpha = 1f
                study_handup_sl.isClickable = true
            }
        })
        // Any error undoes the tap's disabled state so the user can tap again.
        handsupViewModel.error.observe(viewLifecycleOwner, Observer {
            study_handup_img.alpha = 1f
            study_handup_sl.isClickable = true
            n.a(activity,"举手失败，请重试")
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment is destroyed, not when its view is, so disposables lives as long
        // as the fragment.
        disposables.dispose()

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
