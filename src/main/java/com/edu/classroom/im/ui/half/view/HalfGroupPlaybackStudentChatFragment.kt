/*
 * Gives the base half-class student chat fragment its view model factory, speech recognition
 * controller, event sink and scene, which the parent fragment's inject call fills in during
 * onAttach, and turns off the tools bar.
 */
package com.edu.classroom.im.ui.half.view

import android.content.Context
import com.edu.classroom.asr.AsrController2
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.core.Scene
import com.edu.classroom.im.ui.half.HalfClassEventLogger
import com.edu.classroom.im.ui.half.di.GroupPlaybackChatInjector
import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel
import javax.inject.Inject

class HalfGroupPlaybackStudentChatFragment : BaseHalfStudentChatFragment() {

    /**
     * Each overridden property reads its lateinit backing field, so reading one before inject has
     * run throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var _viewModelFactory: ViewModelFactory<HalfStudentChatViewModel>
    override val viewModelFactory: ViewModelFactory<HalfStudentChatViewModel>
        get() = _viewModelFactory

    @Inject
    lateinit var _asrEngine: AsrController2
    override val asrEngine: AsrController2
        get() = _asrEngine

    @Inject
    lateinit var _appLog: EventSink
    override val appLog: EventSink
        get() = _appLog

    @Inject
    lateinit var _scene: Scene
    override val scene: Scene
        get() = _scene

    /**
     * Always returns false for this playback variant.
     */
    override fun showToolsBar(): Boolean = false

    /**
     * The parent must implement GroupPlaybackChatInjector; otherwise the cast
     * throws, as does requireParentFragment when there is no parent.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment provides the dependency injection for this chat fragment
        requireParentFragment().let {
            (it as GroupPlaybackChatInjector).inject(this)
        }
        // This must come after inject, because appLog reads the lateinit _appLog field that inject
        // fills in.
        HalfClassEventLogger.setLogger(appLog)
    }
}
