/*
 * Supplies the shared half-class student chat screen with its dependencies, which the parent
 * fragment fills in while this fragment attaches. The injected lateinit fields back the base
 * class's overridden properties, so reading any of them before onAttach has injected throws
 * UninitializedPropertyAccessException.
 */
package com.edu.classroom.im.ui.half.view

import android.content.Context
import com.edu.classroom.asr.AsrController2
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.core.Scene
import com.edu.classroom.im.ui.half.HalfClassEventLogger
import com.edu.classroom.im.ui.half.di.StudentChatInjector
import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel
import javax.inject.Inject

/**
 * 学生聊天 Fragment。
 * 依赖由父 Fragment 注入，并通过重写基类的属性提供给基类使用。
 */
class HalfStudentChatFragment : BaseHalfStudentChatFragment() {

    @Inject
    lateinit var _viewModelFactory: ViewModelFactory<HalfStudentChatViewModel>
    @Inject lateinit var _asrEngine: AsrController2
    @Inject lateinit var _appLog: EventSink
    @Inject lateinit var _scene: Scene

    override val viewModelFactory: ViewModelFactory<HalfStudentChatViewModel>
        get() = _viewModelFactory

    override val asrEngine: AsrController2
        get() = _asrEngine

    override val appLog: EventSink
        get() = _appLog

    override val scene: Scene
        get() = _scene

    /**
     * Throws if this fragment has no parent fragment or the parent is not a
     * StudentChatInjector.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        
        // 父 Fragment 负责向本 Fragment 注入依赖
        val halfStudentChatInjector = requireParentFragment() as StudentChatInjector

        // Injection has to run before the next line, because reading appLog while _appLog is still
        // uninitialized would throw.
        halfStudentChatInjector.inject(this)

        // Hands the freshly injected event sink to HalfClassEventLogger.
        HalfClassEventLogger.setLogger(appLog)
    }

    override fun showToolsBar(): Boolean = true

    /**
     * Only delegates to the base class and adds no cleanup of its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
