/*
 * Backs a classroom team PK panel by relaying listener registration to PkManager and QuizUIManager
 * and by sending team chat through PkManager. Chats that were sent or that arrive are republished
 * on chatSubject, and the chatEnabled flag gates what dispatchChat lets through. The quick-phrase
 * panel is filled from TeamRoundData, comparing this user's group with the opposing group, and
 * falls back to built-in phrases. The end-of-round result text is built the same way, with its
 * placeholders filled in. Call setTeamRoundData before updatePhrasePanel to get score-based
 * phrases. Call setChatEnabled(true) before any chat can pass dispatchChat.
 */
package edu.jalbelia.classroom.pk.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.edu.android.daliketang.R

import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.network.ApiServerException
import edu.jalbelia.classroom.base.rx.RxHelper
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.pk.core.PkListener
import edu.jalbelia.classroom.pk.core.PkManager
import edu.jalbelia.classroom.pk.core.PkStateLiveData
import edu.jalbelia.classroom.pk.core.TeamRoundData
import edu.jalbelia.classroom.quiz.ui.uimanager.QuizListener
import edu.jalbelia.classroom.quiz.ui.uimanager.QuizUIManager
import edu.drariza.pk.ChatMsg
import edu.drariza.pk.MsgType
import edu.drariza.pk.PhraseKey
import edu.drariza.pk.PhraseList
import edu.drariza.pk.SenderInfo
import edu.drariza.pk.TeamChat
import edu.drariza.pk.TeamChatResponse

import io.reactivex.subjects.PublishSubject

import javax.inject.Inject
import javax.inject.Named

import kotlin.coroutines.CoroutineContext
import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class PkPanelViewModel @Inject constructor(
    @Named val roomId: String,
    private val pkManager: PkManager,
    private val quizUiManager: QuizUIManager,
) : DisposableViewModel(), CoroutineScope {

    /**
     * coroutineContext delegates to this MainScope, so coroutines launched on the ViewModel run on
     * the main dispatcher.
     */
    private val scope = MainScope()

    /**
     * While this stays null, refreshPhrases uses only defaultPhrases.
     */
    private var teamRoundData: TeamRoundData? = null

    @Volatile
    private var chatEnabled: Boolean = false

    /**
     * The pair holds panel visibility and the phrases. The list emitted is phrasePool itself, not
     * a copy.
     */
    private val phrasePanelState = MutableLiveData<Pair<Boolean, List<String>>>()
    val phrasePanel: LiveData<Pair<Boolean, List<String>>> = phrasePanelState
    private val phrasePool = mutableListOf<String>()
    /**
     * Exactly four entries, which matches the minimum pool size that updatePhrasePanel accepts
     * before it swaps these in.
     */
    private val defaultPhrases = listOf(
        "再加加油啊",
        "求放过",
        "我能打10个",
        "不到最后不放弃",
    )

    /**
     * The first value says whether a countdown is active, and the second is its duration.
     */
    private val countdownState = MutableLiveData<Pair<Boolean, Long>>()
    val countdown: LiveData<Pair<Boolean, Long>> = countdownState

    private val messageState = MutableLiveData<String>()
    val message: LiveData<String> = messageState

    /**
     * These are re-read on each access, so they track the current group and account rather than
     * values captured at construction.
     */
    val groupId: String get() = pkManager.getGroupId()
    val userId: String get() = ClassroomConfig.getInstance().getAccountInfo().getUserId().invoke()

    private val userName: String
        get() = ClassroomConfig.getInstance().getAccountInfo().getUserName().invoke()

    private val userAvatar: String
        get() = ClassroomConfig.getInstance().getAccountInfo().getUserAvatar().invoke()

    val phraseLists: LiveData<Map<Int, PhraseList>>
        get() = pkManager.getPhraseLists()

    fun setTeamRoundData(teamRoundData: TeamRoundData?) {
        this.teamRoundData = teamRoundData
    }

    fun addPkListener(listener: PkListener) {
        pkManager.addListener(listener)
    }

    fun removePkListener(listener: PkListener) {
        pkManager.removeListener(listener)
    }

    fun addQuizListener(listener: QuizListener) {
        quizUiManager.addListener(listener)
    }

    fun removeQuizListener(listener: QuizListener) {
        quizUiManager.removeListener(listener)
    }

    /**
     * Type 0 always posts. Type 1 depends on countDownTime: 0 drops the message, 5 shows it only
     * locally, and 30 posts it. Any other type is ignored.
     */
    fun sendMessage(type: Int, content: String, countDownTime: Int) {
        if (type == 0) {
            postChatMsg(ChatMsg(MsgType.MsgTypeChat, content))
        } else if (type == 1) {
            if (countDownTime < 1) return
            // Under 10 the chat is only shown locally instead of being posted
            if (countDownTime < 10) {
                // The receiver list holds only this user's own group.
                val teamChat = TeamChat(
                    roomId,
                    ChatMsg(MsgType.MsgTypeChat, content),
                    SenderInfo(
                        userId,
                        userName,
                        groupId,
                        userAvatar,
                    ),
                    mutableListOf(groupId),
                    -1
                )
                // Forcing skips the sender filter, but a disabled chat still drops the message.
                dispatchChat(teamChat, true)
            } else {
                postChatMsg(ChatMsg(MsgType.MsgTypeChat, content))
            }
        }
    }

    /**
     * Nothing happens when postTeamChat returns null. After a successful response, the message is
     * echoed locally with this user as sender.
     */
    fun postChatMsg(msg: ChatMsg) {
        pkManager.postTeamChat(msg)?.let { single ->
            RxHelper.subscribe(single, getDisposables(), { _: TeamChatResponse ->
                val teamChat = TeamChat(
                    roomId,
                    msg,
                    SenderInfo(
                        userId,
                        userName,
                        groupId,
                        userAvatar,
                    ),
                    mutableListOf(groupId),
                    -1
                )
                // This emits straight onto the subject, not through dispatchChat, so chatEnabled
                // is not checked here.
                chatSubject.onNext(teamChat)
            }, { error: Throwable ->
                if (error !is ApiServerException) {
                    // An ApiServerException fails silently, and every other error shows a retry
                    // toast.
                    ToastHelper.getInstance().getToastApi().showToast(
                        ClassroomConfig.getInstance().getContext(),
                        "发送失败，请稍后再试"
                    )
                }
            })
        }
    }

    fun setCountdown(isSet: Boolean, duration: Long = 0L) {
        countdownState.value = isSet to duration
    }

    fun sendPkMessage(message: String) {
        pkManager.sendPkMessage(message)
    }

    fun setMessage(message: String) {
        messageState.value = message
    }

    /**
     * A PublishSubject replays nothing, so subscribers only see chats emitted after they
     * subscribe.
     */
    val chatSubject: PublishSubject<TeamChat> by lazy {
        PublishSubject.create<TeamChat>()
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun dispatchChat(chat: TeamChat, isForce: Boolean = false) {
        if (!chatEnabled) return
        // Unforced chats need sender info and pass unless they are this user's own non-system
        // message. For example, your own chat is dropped because postChatMsg already echoed it,
        // while your own system message and any other user's chat go through.
        if (isForce || (chat.sender_info != null && !(chat.sender_info.user_id == userId && chat.chat_msg.msg_type != MsgType.MsgTypeSystem))) {
            chatSubject.onNext(chat)
        }

    }

    fun setChatEnabled(status: Boolean) {
        chatEnabled = status
    }

    /**
     * Phrases are rebuilt only when the panel is shown. Hiding it re-emits the current pool
     * unchanged.
     */
    fun updatePhrasePanel(show: Boolean) {
        if (show) {
            refreshPhrases()
            // A pool with fewer than four phrases is replaced whole. For example, if only the
            // round-score key has a list, the pool holds two phrases and falls back to the
            // defaults.
            if (phrasePool.isEmpty() || phrasePool.size < 4) {
                phrasePool.clear()
                phrasePool.addAll(defaultPhrases)
            }
        }
        phrasePanelState.value = show to phrasePool
    }

    /**
     * This user's group is found by groupId, and the first group with a different id is the
     * opponent. Each of the two comparisons adds up to two phrases, and a tie counts as the
     * greater-or-equal case.
     */
    private fun refreshPhrases() {
        phrasePool.clear()
        if (teamRoundData != null) {
            val myGroup = teamRoundData?.getCompeteGroups()?.find {
                it.group_id == groupId
            }
            val oppoGroup = teamRoundData?.getCompeteGroups()?.find {
                it.group_id != groupId
            }

            if (myGroup != null && oppoGroup != null) {
                if (myGroup.round_score >= oppoGroup.round_score) {
                    addPhrasesForKey(PhraseKey.PhraseKeyRoundScoreGte.value)
                } else {
                    addPhrasesForKey(PhraseKey.PhraseKeyRoundScoreLt.value)
                }

                if (myGroup.game_point >= oppoGroup.game_point) {
                    addPhrasesForKey(PhraseKey.PhraseKeyGamePointGte.value)
                } else {
                    addPhrasesForKey(PhraseKey.PhraseKeyGamePointLt.value)
                }
            } else {
                phrasePool.addAll(defaultPhrases)
            }
        } else {
            phrasePool.addAll(defaultPhrases)
        }
    }

    /**
     * Takes two consecutive phrases from a random start and wraps around the end. With size 3 and
     * index 2, it picks phrases 2 and 0. With size 1, the same phrase is added twice. A missing or
     * empty list adds nothing.
     */
    private fun addPhrasesForKey(key: Int) {
        phraseLists.value?.get(key)?.phrase_list?.takeIf { it.isNotEmpty() }?.let { phrases ->
            val size = phrases.size
            val index = Random.nextInt(size)
            phrasePool.add(phrases[index])
            phrasePool.add(phrases[(index + 1) % size])
        }
    }

    /**
     * The outcome is chosen by comparing game_point values. Each branch uses the first configured
     * phrase for that result or, failing that, a string resource.
     */
    fun sendResultMessage(teamRoundData: TeamRoundData) {
        val myGroup = teamRoundData.getCompeteGroups().find {
            it.group_id == groupId
        }
        val oppoGroup = teamRoundData.getCompeteGroups().find {
            it.group_id != groupId
        }
        var resultTip = ""
        // If either group can't be found, resultTip stays empty.
        if (myGroup != null && oppoGroup != null) {
            if (myGroup.game_point < oppoGroup.game_point) {
                resultTip =
                    phraseLists.value?.get(PhraseKey.PhraseKeyResultLose.value)?.phrase_list?.firstOrNull() ?: ClassroomConfig.getInstance().getContext().resources.getString(
                        R.string.classroom_pk_result_lose_sys_tip
                    )
            } else if (myGroup.game_point == oppoGroup.game_point) {
                resultTip =
                    phraseLists.value?.get(PhraseKey.PhraseKeyResultDraw.value)?.phrase_list?.firstOrNull() ?: ClassroomConfig.getInstance().getContext().resources.getString(
                        R.string.classroom_pk_result_tie_sys_tip
                    )
            } else if (myGroup.game_point > oppoGroup.game_point) {
                resultTip =
                    phraseLists.value?.get(PhraseKey.PhraseKeyResultWin.value)?.phrase_list?.firstOrNull() ?: ClassroomConfig.getInstance().getContext().resources.getString(
                        R.string.classroom_pk_result_win_sys_tip
                    )
            }

            // Fills in the group names and the score, written as this group's points, then a
            // colon, then the opponent's. For example, 3 and 2 become "3:2".
            resultTip = if (resultTip.isNotEmpty()) {
                resultTip.replace("【小班名称】", myGroup.group_name)
                    .replace("【对手小班名称】", oppoGroup.group_name)
                    .replace("【我方累计比分：对方累计比分】", "${myGroup.game_point}:${oppoGroup.game_point}")
            } else {
                ""
            }
        }

        // The message is sent even when resultTip is empty.
        sendPkMessage(resultTip)
    }

    val pkState: PkStateLiveData
        get() = pkManager.getPkState()

    override fun onCleared() {
        super.onCleared()
        // PkManager is released when the ViewModel is cleared, so it must not be used after that.
        pkManager.release()
    }

    companion object
}
