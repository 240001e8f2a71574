/*
 * Gathers the group chat panel's collaborators behind one ViewModel. Most interface calls reach
 * the injected models through Kotlin `by` delegation, and the explicit overrides forward to those
 * same objects. Notices come in from NoticeRegistry through noticeListener and reach the UI
 * through noticeLiveData. quizObserver detaches that listener while the quiz service reports a
 * quiz as active and re-attaches it when the quiz ends. init sets up the subscriptions, onCleared
 * removes the quiz observer, and reset tears the collaborators down.
 */
package com.edu.classroom.im.ui.group.half.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.edu.classroom.asr.AsrController2
import com.edu.classroom.base.di.ClassroomUiScope
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.api.OperatorListener
import com.edu.classroom.im.ui.group.StudentChatGroupUserInfoData
import com.edu.classroom.im.ui.group.half.model.CacheSource
import com.edu.classroom.im.ui.group.half.model.HalfGroupChatViewModel
import com.edu.classroom.im.ui.group.model.GroupFlagSource
import com.edu.classroom.im.ui.group.model.GroupMemberSource
import com.edu.classroom.im.ui.group.model.GroupPanelController
import com.edu.classroom.im.ui.group.model.GroupStateModel
import com.edu.classroom.im.ui.group.viewmodel.GroupChatDataListener
import com.edu.classroom.im.ui.group.viewmodel.GroupTool
import com.edu.classroom.im.ui.group.viewmodel.GroupToolController
import com.edu.classroom.im.ui.state.ImStateSource
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.tools.message.NoticeListener
import com.edu.classroom.tools.message.NoticeRegistry
import edu.drariza.channel.Notice
import edu.drariza.common.GroupState
import edu.drariza.common.UserRoomRole
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named

/**
 * ViewModel for the half group student chat panel
 */
@ClassroomUiScope
class HalfGroupStudentChatViewModel @Inject constructor(
    private val toolsBarModel: GroupToolController,
    @Named private val relationShipModel: ImStateSource,
    private val messageModel: HalfGroupChatViewModel,
    private val groupInfoModel: GroupMemberSource,
    private val imManager: ChatService,
    @Named private val richTextModel: CacheSource,
    private val teacherOnlyModel: GroupFlagSource,
    private val asrEngine: AsrController2,
    private val cameraPermissionModel: GroupPanelController,
    private val noticeManager: NoticeRegistry,
    private val quizManager: QuizService2
) : ViewModel(), ImStateSource by relationShipModel,
    CacheSource by richTextModel,
    GroupPanelController by cameraPermissionModel, GroupMemberSource by groupInfoModel,
    GroupFlagSource by teacherOnlyModel, GroupChatDataListener by messageModel,
    GroupToolController by toolsBarModel {

    /**
     * Exposed as a mutable instance through getNoticeLiveData, so UI code can also write to it
     * directly.
     */
    private var noticeLiveData = MutableLiveData<Notice>()
    /**
     * One long-lived instance, so removeListener in quizObserver is given the same object that
     * addListener registered.
     */
    private val noticeListener: NoticeListener = object : NoticeListener {
        override fun onNotice(data: Notice) {
            // postValue lets the registry call onNotice from any thread; if several notices arrive
            // before the main thread runs, LiveData delivers only the last one.
            noticeLiveData.postValue(data)
        }
    }

    // Notices are not delivered while a quiz is active
    private val quizObserver = Observer<Boolean> { active ->
        if (active) {
            // Notices sent while detached are not queued here, so nothing is replayed when the
            // quiz ends.
            noticeManager.removeListener(noticeListener)
        } else {
            // Reattaches the same listener instance when the quiz ends.
            noticeManager.addListener(noticeListener)
        }
    }

    init {
        // Clears the chat service's messages before any listener or observer is attached, so the
        // panel starts with an empty message list.
        imManager.clearMessages()
        noticeManager.addListener(noticeListener)
        // observeForever has no lifecycle owner, so it keeps this ViewModel reachable until
        // onCleared. If isQuizActive already holds a value, the observer runs at once: true
        // removes the listener that was just added, and false calls addListener again.
        quizManager.isQuizActive.observeForever(quizObserver)
    }

    override fun onCleared() {
        // Without this removal, quizManager would keep this cleared ViewModel alive and go on
        // toggling the notice listener.
        quizManager.isQuizActive.removeObserver(quizObserver)
        super.onCleared()
    }

    /**
     * ASR engine instance
     */
    fun getAsrEngine(): AsrController2 = asrEngine

    /**
     * Notices received by the notice listener
     */
    fun getNoticeLiveData(): MutableLiveData<Notice> = noticeLiveData

    /**
     * Listener registered with the notice manager
     */
    fun getNoticeListener(): NoticeListener = noticeListener

    /**
     * 获取老师单独可见标记
     */
    override fun getVisibleFlag(): MutableLiveData<Boolean> = teacherOnlyModel.getVisibleFlag()

    /**
     * set input content
     */
    fun setDraftText(value: String) {
        // The draft is stored on messageModel, so getDraftText returns the last value set by
        // anyone holding that model.
        messageModel.inputText = value
    }

    /**
     * 获取输入内容
     */
    fun getDraftText(): String = messageModel.inputText

    /**
     * 发送聊天信息
     */
    fun sendMessage(content: String) = messageModel.sendMessage(content)

    /**
     * 刷新工具入口状态
     */
    override fun refreshTools() = toolsBarModel.refreshTools()

    /**
     * 获取[key, value]列表
     */
    override fun listEntries(): List<Pair<String, Int>> = richTextModel.listEntries()

    /**
     * 单独观察某个用户信息
     */
    fun observeUser(uid: String, listener: OperatorListener) =
        messageModel.registerUidListener(uid, listener)

    /**
     * 单独观察某一种角色
     */
    fun observeRole(role: UserRoomRole, listener: OperatorListener) =
        messageModel.registerRoleListener(role, listener)

    /**
     * 拉群成员用户信息数据
     */
    override fun getMemberInfo(uid: String): LiveData<StudentChatGroupUserInfoData> =
        groupInfoModel.getMemberInfo(uid)

    /**
     * 工具是否启用
     */
    override fun isToolEnabled(tool: GroupTool): Boolean = toolsBarModel.isToolEnabled(tool)

    /**
     * 获取工具状态
     */
    override fun getToolState(tool: GroupTool): LiveData<GroupStateModel.GroupEffect> =
        toolsBarModel.getToolState(tool)

    /**
     * 通知观察某种动作开始处理
     */
    override val stateFlag: LiveData<Int>
        get() = relationShipModel.stateFlag

    /**
     * 获取群组状态
     */
    override fun getLatestGroupState(): LiveData<GroupState> = groupInfoModel.getLatestGroupState()

    /**
     * 数据clean up
     */
    override fun reset() {
        // Resets the delegate models first, then releases the chat service and the notice
        // registry. cameraPermissionModel, asrEngine and quizObserver are not touched here, so the
        // quiz observer stays registered until onCleared.
        toolsBarModel.reset()
        relationShipModel.reset()
        messageModel.reset()
        groupInfoModel.reset()
        richTextModel.reset()
        teacherOnlyModel.reset()
        imManager.release()
        noticeManager.unregister()
    }

    /**
     * 查找所有Pattern匹配项
     */
    override fun findMatches(content: String): Sequence<MatchResult> =
        richTextModel.findMatches(content)

    /**
     * 查找所有Pattern匹配项
     */
    override fun findMatchesAt(content: String): Sequence<MatchResult> =
        richTextModel.findMatchesAt(content)

    /**
     * load string by key
     */
    override fun loadText(key: String): Single<String> = richTextModel.loadText(key)

    /**
     * load bitmap by key
     */
    override fun loadBitmap(key: String): Single<Bitmap> = richTextModel.loadBitmap(key)

    /**
     * 相机权限
     */
    override fun setPanelVisible(isOpen: Boolean) = cameraPermissionModel.setPanelVisible(isOpen)
}
