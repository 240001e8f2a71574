/*
 * Connects the PK panel UI to PkManager and the quiz panel, and exposes panel state as LiveData
 * plus a PublishSubject of TeamChat used as a chat stream. Outgoing chat goes to PkManager; once
 * the send succeeds, the sender's own copy is put on the subject. Incoming chat passes through
 * dispatchChat, which filters it. Quick phrases are picked by comparing this user's group with the
 * opponent in the round data stored by setTeamRoundData, so that call should come before
 * updatePhrases. The round result text is forwarded through pkManager.selectGroup. PkManager is
 * started in init and released in onCleared.
 */
package com.edu.classroom.pk.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.pk.core.classmode.PkClassModeListener
import com.edu.classroom.pk.core.classmode.PkManager
import com.edu.classroom.pk.core.classmode.PkQuizInfo
import com.edu.classroom.pk.core.classmode.TeamRoundWrapper
import com.edu.classroom.quiz.ui.callback.QuizListener
import com.edu.classroom.quiz.ui.callback.QuizPanelApi
import edu.drariza.common.CompetitionMode
import edu.drariza.common.CooperationMode
import edu.drariza.common.PhraseList
import edu.drariza.pk.ChatMsg
import edu.drariza.pk.CompetitionRule
import edu.drariza.pk.MsgType
import edu.drariza.pk.PhraseKey
import edu.drariza.pk.SenderInfo
import edu.drariza.pk.SenderType
import edu.drariza.pk.TeamChat
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Built by injection, and acts as a CoroutineScope backed by a MainScope.
 */
class PkPanelViewModel @Inject internal constructor(
    @Named val roomId: String,
    private val pkManager: PkManager,
    private val quizUiManager: QuizPanelApi
) : DisposableViewModel(), CoroutineScope {

    /**
     * When this is null, pickPhrasesByScore uses the default phrases.
     */
    private var teamRoundData: TeamRoundWrapper? = null
    // 已选择的可点击短语
    private val _phraseLiveData = MutableLiveData<Pair<Boolean, List<String>>>()
    val phraseData: LiveData<Pair<Boolean, List<String>>> = _phraseLiveData
    /**
     * This one list is reused on every call, and phraseData emits this same instance, so later
     * refills change the list a previous emission points to.
     */
    private val selectedList = mutableListOf<String>()
    /**
     * Fallback set of four phrases, the smallest count that updatePhrases accepts.
     */
    private val defaultPhrase = listOf("再加加油啊", "求放过", "我能打10个", "不到最后不放弃")
    /**
     * The first value controls whether the score is shown, the second is the score.
     */
    private val _scoreLiveData = MutableLiveData<Pair<Boolean, Long>>()
    val scoreData: LiveData<Pair<Boolean, Long>> = _scoreLiveData
    // 消息刷新
    private val _messageLiveData = MutableLiveData<String>()
    val messageData: LiveData<String> = _messageLiveData
    // 聊天弹幕
    val subject: PublishSubject<TeamChat> by lazy { PublishSubject.create<TeamChat>() }

    /**
     * Read from PkManager on every access, so it follows any change of group.
     */
    val groupId: String
        get() = pkManager.currentGroupId

    val userId: String
        get() = ClassroomConfig2.get().accountInfo.userId.invoke()

    private val senderName
        get() = ClassroomConfig2.get().accountInfo.userName.invoke()

    private val senderAvatar
        get() = ClassroomConfig2.get().accountInfo.userAvatar.invoke()

    /**
     * Keyed by PhraseKey int values; used for both quick phrases and result messages.
     */
    val phraseMap: LiveData<Map<Int, PhraseList>>
        get() = pkManager.phraseLists

    fun setTeamRoundData(roundData: TeamRoundWrapper?) {
        teamRoundData = roundData
    }

    fun addListener(listener: PkClassModeListener) {
        pkManager.registerPkListener(listener)
    }

    fun removeListener(listener: PkClassModeListener) {
        pkManager.unregisterPkListener(listener)
    }

    fun addQuizListener(listener: QuizListener) {
        quizUiManager.addListener(listener)
    }

    fun removeQuizListener(listener: QuizListener) {
        quizUiManager.removeListener(listener)
    }

    /**
     * Routing: type 0 always posts to the server. Type 1 drops a count below 1. A count from 1 to
     * 9 only shows the message locally. A count of 10 or more posts it. Any other type is ignored.
     * Example: type 1 with count 3 never reaches the server.
     */
    fun sendMessage(type: Int, content: String, count: Int) {
        when (type) {
            0 -> {
                val chatMsg = ChatMsg(MsgType.MsgTypeChat, content)
                postChatMsg(chatMsg)
            }
            1 -> {
                if (count < 1) return
                if (count < 10) {
                    val chatMsg = ChatMsg(MsgType.MsgTypeChat, content)
                    // force skips the sender filter, but the message is still dropped while chat
                    // is disabled.
                    dispatchChat(
                        chat = TeamChat(
                            roomId,
                            chatMsg,
                            SenderInfo(
                                userId,
                                senderName,
                                groupId,
                                senderAvatar,
                                SenderType.SenderTypeUser
                            ),
                            mutableListOf(groupId),
                            -1,
                            CompetitionMode.CompetitionModeClass,
                            CompetitionRule.CompetitionRuleOnline,
                            CooperationMode.CooperationModeUnknown
                        ),
                        force = true
                    )
                } else {
                    val chatMsg = ChatMsg(MsgType.MsgTypeChat, content)
                    postChatMsg(chatMsg)
                }
            }
        }
    }

    /**
     * If sendChatMsg returns null, nothing is sent and nothing is shown. The local copy is emitted
     * only after the Single succeeds, and it skips the isChatEnabled check.
     */
    fun postChatMsg(chatMsg: ChatMsg) {
        val disposable = pkManager.sendChatMsg(chatMsg)
        disposable?.let { single ->
            ApiRxUtils.subscribeSingle(
                    single,
                    disposables,
                    {
                        // Uses the same fields as the local-only path in sendMessage: this user as
                        // sender, the own group as the only target, and -1 in the numeric slot.
                        val chat = TeamChat(
                                roomId,
                                chatMsg,
                                SenderInfo(
                                        userId,
                                        senderName,
                                        groupId,
                                        senderAvatar,
                                        SenderType.SenderTypeUser
                                ),
                                mutableListOf(groupId),
                                -1,
                                CompetitionMode.CompetitionModeClass,
                                CompetitionRule.CompetitionRuleOnline,
                                CooperationMode.CooperationModeUnknown
                        )
                        subject.onNext(chat)
                    },
                    { t ->
                        if (t !is ApiServerException) {
                            // ApiServerException errors get no toast; every other failure shows a
                            // generic retry message.
                            UiConfig.get().toast.showToast(ClassroomConfig2.get().context, "发送失败，请稍后再试")
                        }
                    }
            )
        }
    }

    /**
     * With the default, updateScore(false) hides the score and resets it to 0.
     */
    fun updateScore(show: Boolean, score: Long = 0) {
        _scoreLiveData.value = Pair(show, score)
    }

    /**
     * Only passes the text on to pkManager.selectGroup; showResultMessage sends its result text
     * this way.
     */
    fun sendRawMessage(msg: String) {
        pkManager.selectGroup(msg)
    }

    fun setMessage(msg: String) {
        _messageLiveData.value = msg
    }

    /**
     * A chat passes when it is forced, or when it has sender info and comes from another user or
     * is a system message. This user's own non-system messages are dropped, because postChatMsg
     * has already emitted them.
     */
    fun dispatchChat(chat: TeamChat, force: Boolean = false) {
        if (!isChatEnabled) return
        if (force || (chat.sender_info != null && (chat.sender_info.user_id != userId || chat.chat_msg.msg_type == MsgType.MsgTypeSystem))) {
            subject.onNext(chat)
        }
    }

    /**
     * Volatile, so a change made by setChatEnabled is seen by dispatchChat calls on other threads.
     */
    @Volatile
    private var isChatEnabled: Boolean = false

    fun setChatEnabled(enabled: Boolean) {
        isChatEnabled = enabled
    }

    /**
     * When disabled, the current list is emitted unchanged with false.
     */
    fun updatePhrases(enable: Boolean) {
        if (enable) {
            pickPhrasesByScore()
            // Each successful lookup adds two phrases. If one key is missing, only 2 phrases are
            // picked, and the whole set is replaced by the defaults.
            if (selectedList.isEmpty() || selectedList.size < 4) {
                selectedList.clear()
                selectedList.addAll(defaultPhrase)
            }
        }
        _phraseLiveData.value = Pair(enable, selectedList)
    }

    /**
     * Makes two picks: one for round score and one for game point. Ties count as greater-or-equal
     * in both.
     */
    private fun pickPhrasesByScore() {
        selectedList.clear()
        val currentGroup = teamRoundData ?: run {
            selectedList.addAll(defaultPhrase)
            return
        }

        // The own group is the first entry matching groupId. The opponent is the first entry that
        // does not match.
        val selfGroup = currentGroup.groupList?.firstOrNull { it.group_id == groupId }
        val otherGroup = currentGroup.groupList?.firstOrNull { it.group_id != groupId }
        if (selfGroup == null || otherGroup == null) {
            selectedList.addAll(defaultPhrase)
            return
        }

        if (selfGroup.round_score >= otherGroup.round_score) {
            addRandomPhrases(PhraseKey.PhraseKeyRoundScoreGte.value)
        } else {
            addRandomPhrases(PhraseKey.PhraseKeyRoundScoreLt.value)
        }

        if (selfGroup.game_point >= otherGroup.game_point) {
            addRandomPhrases(PhraseKey.PhraseKeyGamePointGte.value)
        } else {
            addRandomPhrases(PhraseKey.PhraseKeyGamePointLt.value)
        }
    }

    private fun addRandomPhrases(key: Int) {
        // A missing key or an empty list adds nothing, which leads updatePhrases to use the
        // defaults.
        val phraseList = phraseMap.value?.get(key)?.phrase_list?.takeIf { it.isNotEmpty() } ?: return
        val size = phraseList.size
        // Takes two neighbours with wrap-around. For size 3 and start 2, it picks indexes 2 and 0.
        // For size 1, the same phrase is added twice.
        val startIndex = Random.nextInt(size)
        selectedList.add(phraseList[startIndex])
        selectedList.add(phraseList[(startIndex + 1) % size])
    }

    /**
     * The outcome is decided by game_point alone. The first configured phrase for that outcome is
     * used, and a string resource is the fallback. If either group is missing, an empty message is
     * still sent.
     */
    fun showResultMessage(data: TeamRoundWrapper) {
        var message = ""
        val selfGroup = data.groupList.firstOrNull { it.group_id == groupId }
        val opGroup = data.groupList.firstOrNull { it.group_id != groupId }
        if (selfGroup == null || opGroup == null) {
            sendRawMessage(message)
            return
        }
        if (selfGroup.game_point < opGroup.game_point) {
            message = phraseMap.value?.get(PhraseKey.PhraseKeyResultLose.value)?.phrase_list?.let { list ->
                list.firstOrNull()
            } ?: ClassroomConfig2.get().context.resources.getString(R.string.pk_result_lose_sys_tip)
        } else if (selfGroup.game_point == opGroup.game_point) {
            message = phraseMap.value?.get(PhraseKey.PhraseKeyResultDraw.value)?.phrase_list?.let { list ->
                list.firstOrNull()
            } ?: ClassroomConfig2.get().context.resources.getString(R.string.pk_result_tie_sys_tip)
        } else if (selfGroup.game_point > opGroup.game_point) {
            message = phraseMap.value?.get(PhraseKey.PhraseKeyResultWin.value)?.phrase_list?.let { list ->
                list.firstOrNull()
            } ?: ClassroomConfig2.get().context.resources.getString(R.string.pk_result_win_sys_tip)
        }

        // Fills in the placeholders. Example: game points 3 and 2 become "3:2".
        if (!message.isEmpty()) {
            message = message.replace("【小班名称】", selfGroup.group_name)
                .replace("【对手小班名称】", opGroup.group_name)
                .replace("【我方累计比分：对方累计比分】", "${selfGroup.game_point}:${opGroup.game_point}")
        }
        sendRawMessage(message)
    }

    internal val pkState: PkQuizInfo
        get() = pkManager.quizInfo

    /**
     * Pairs with pkManager.start() in init.
     */
    override fun onCleared() {
        super.onCleared()
        pkManager.release()
    }

    /**
     * Read at call time, so declaring scope below this line still works.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val scope = MainScope()

    /**
     * Runs after the property initializers above it, so start() is called only once every field is
     * set up.
     */
    init {
        pkManager.start()
    }

    companion object
}
