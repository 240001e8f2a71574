/*
 * Runs the student chat's floating layer, which holds an emoji pop and a clickable background
 * behind open panels. Listeners on the view model's send and mute states set or clear bits in one
 * flag mask. The background shows while any bit is set, and tapping it calls setMuted, which also
 * runs once at setup. Injection in onAttach must come before the lazy view model is read, and the
 * lazy view lookups need the view from onCreateView.
 */
package com.edu.classroom.im.ui.study

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.im.ui.study.di.FloatFragmentInjector
import com.edu.classroom.im.ui.study.viewmodel.StudyStudentButtonModel
import com.edu.classroom.im.ui.study.viewmodel.StudyStudentChatViewModel
import javax.inject.Inject

class StudyStudentChatFloatFragment : Fragment() {

    companion object {
        // Bit flags for the panels that need the clickable background shown
        const val FLAG_EMOJI = 1 shl 0
        const val FLAG_ASR = 1 shl 1
        const val FLAG_INPUT = 1 shl 2
    }

    @Inject
    lateinit var modelFactory: ViewModelFactory<StudyStudentChatViewModel>

    /**
     * Lazy so the factory is read only after onAttach has injected it; reading a lateinit field
     * earlier throws.
     */
    private val viewModelDelegate = lazy {
        ViewModelProviders.of(this, modelFactory)[StudyStudentChatViewModel::class.java]
    }
    /**
     * The first read must come after onCreateView, since view!! throws while no view exists.
     */
    private val backgroundViewDelegate = lazy {
        view!!.findViewById<View>(R.id.study_chat_clickable_bg_v)
    }
    private val emojiViewDelegate = lazy {
        view!!.findViewById<StudyEmojiPopView>(R.id.study_chat_float_emoji_view)
    }
    private val injector get() = ComponentFinder.findComponent(FloatFragmentInjector::class.java, this)
    private val viewModel get() = viewModelDelegate.value
    private val backgroundView get() = backgroundViewDelegate.value
    private val emojiView get() = emojiViewDelegate.value
    /**
     * Holds FLAG_* bits, e.g. FLAG_EMOJI or FLAG_INPUT gives 5.
     */
    private var interceptBackgroundFlag = 0

    private var inputDialog: StudyChatInputDialog? = null

    override fun onAttach(context: Context) {
        // Injects before super.onAttach so modelFactory is set before any code reads viewModel.
        injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.study_chat_float_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent is looked up from the root view. The anchor, the chat bar's emoji button, sits
        // outside this fragment's layout: it is looked up when the pop opens, as the room's layout
        // makes this view before it joins the room.
        emojiView.parentView = view.rootView.findViewById(R.id.study_chat_pop_parent_view)
        emojiView.mainView.viewModel = viewModel
        emojiView.mainView.setItems(viewModel.emojiRepo.listEntries().map { StudyChatEmojiItem(it.first) })

        viewModel.chatStateController.sendState.addListener(object : StudyStudentButtonModel.ListenerAdapter() {
            override fun onDeactivated() {
                addInterceptFlag(FLAG_INPUT)
            }

            override fun onHidden() {
                removeInterceptFlag(FLAG_INPUT)
            }
        })

        viewModel.chatStateController.muteState.addListener(object : StudyStudentButtonModel.ListenerAdapter() {
            override fun onDeactivated() {
                addInterceptFlag(FLAG_EMOJI)
                // The emoji anchor is looked up from the root view each time this callback runs,
                // before the pop is hidden.
                emojiView.anchorView = view.rootView.findViewById(R.id.study_emoji_btn)
                emojiView.hide()
            }

            override fun onHidden() {
                removeInterceptFlag(FLAG_EMOJI)
                emojiView.show()
            }
        })
        // Called after both listeners are registered, so any state callbacks it triggers reach
        // them.
        viewModel.chatStateController.setMuted()

        inputDialog = StudyChatInputDialog(
            this,
            viewModel,
        )
    }

    private fun addInterceptFlag(additionFlag: Int) {
        // Or-ing sets the bit, and adding the same flag twice leaves the mask unchanged. Any
        // non-zero result shows the background.
        interceptBackgroundFlag = interceptBackgroundFlag or additionFlag
        if (interceptBackgroundFlag != 0) {
            showClickableBackground()
        }
    }

    private fun removeInterceptFlag(additionFlag: Int) {
        // Clears only the given bit. For example, mask 3 (EMOJI and ASR) minus FLAG_ASR leaves 1,
        // so the background stays until every bit is gone.
        interceptBackgroundFlag = interceptBackgroundFlag and additionFlag.inv()
        if (interceptBackgroundFlag == 0) {
            hideClickableBackground()
        }
    }

    private fun showClickableBackground() {
        backgroundView.visibility = View.VISIBLE
        backgroundView.setOnClickListener {
            viewModel.chatStateController.setMuted()
        }
    }

    private fun hideClickableBackground() {
        backgroundView.visibility = View.GONE
        // Removes the listener so a hidden background no longer calls setMuted.
        backgroundView.setOnClickListener(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
