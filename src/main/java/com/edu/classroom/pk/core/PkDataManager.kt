/*
 * Turns the room's entry result and the classroom message streams into competition (PK) state for
 * the UI. When the room reports a successful entry, the RoomInfo extra JSON is parsed into
 * pkConfig. initPk then derives the enable mode and phrase lists from it and notifies state
 * listeners. reset registers the "compete" FSM decoder and the team_round and team_chat message
 * types, which feed three subjects that subscribers read filtered by competition mode. Every
 * subscription goes into one CompositeDisposable, which release disposes along with the
 * registrations.
 */
package com.edu.classroom.pk.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.ui.config.EVRoomExtra
import com.edu.classroom.base.ui.utils.computeAsync
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.pk.core.decoder.CompeteFieldDecoder
import com.edu.classroom.pk.core.decoder.TeamChatDecoder
import com.edu.classroom.pk.core.decoder.TeamRoundDecoder
import com.edu.classroom.pk.core.minigroupmode.CompeteFsmData
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import edu.drariza.common.CompetitionMode
import edu.drariza.common.PhraseList
import edu.drariza.common.RoomInfo
import edu.drariza.pk.CompeteData
import edu.drariza.pk.TeamChat
import edu.drariza.pk.TeamRound
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

class PkDataManager @Inject constructor(private val messageDispatcher: MessageDispatcher,
                                        private val fsmManager: FsmEventHub,
                                        private val roomManager: RoomStore) : PKStateManager {
    /**
     * Parsed room extra; null until a successful room entry has been parsed, and set back to null
     * when entry fails.
     */
    private var pkConfig: EVRoomExtra? = null
    private val disposables = CompositeDisposable()
    /**
     * Copy-on-write, so a listener may add or remove listeners while initPk is iterating over
     * them.
     */
    private val listeners = CopyOnWriteArrayList<PKStateListener>()
    /**
     * A behavior subject, so a subscriber added after compete data arrived still gets the latest
     * value at once.
     */
    private val competeSubject = BehaviorSubject.create<CommonFieldData<CompeteData>>()
    /**
     * Publish subjects: team rounds and chats reach only the subscribers present when they arrive.
     */
    private val teamRoundSubject = PublishSubject.create<TeamRound>()
    private val teamChatSubject = PublishSubject.create<TeamChat>()
    private val mutablePkEnableMode = MutableLiveData<PKEnableMode>().apply {
        value = PKEnableMode.None
    }
    val pkEnableMode: LiveData<PKEnableMode> = mutablePkEnableMode

    private val mutablePhraseLists = MutableLiveData<Map<Int, PhraseList>>()
    override val phraseLists: LiveData<Map<Int, PhraseList>> = mutablePhraseLists

    init {
        roomManager.addRoomListener(object : RoomListener {
            override fun onMessage(message: Any) {
            }

            override fun onRoomClosed(status: CloseStatus) {
            }

            // The room hands its entry result (Result<RoomInfo>), exit result and status here.
            override fun onEvent(event: Any) {
                // Events that are not a Result are ignored.
                val result = event as? Result<*> ?: return
                // A successful Result holding Unit carries no room info and is skipped.
                if (result.getOrNull() is Unit) return
                if (result.isSuccess) {
                    // The JSON parse runs off the main thread; the second lambda stores the config
                    // and applies it.
                    computeAsync({
                        GsonProvider.gson.fromJson((result.getOrThrow() as RoomInfo).extra, EVRoomExtra::class.java)
                    }, {
                        pkConfig = it
                        initPk(pkConfig)
                        PkLogger.info("PKDataManager initPK it = $it")
                    }
                    )
                } else {
                    // A failed entry resets the mode to None and still notifies the listeners.
                    pkConfig = null
                    initPk(pkConfig)
                }
            }
        })
    }

    override val enableMode: LiveData<PKEnableMode> get() = pkEnableMode

    // -1: not initialized, 1: initialized, 2: released
    private var state = -1
    /**
     * A second call while state is 1 returns at once. If the room info was parsed before this
     * call, the stored config is applied again at the end.
     */
    override fun reset() {
        if (state == 1) {
            return
        }
        state = 1
        PkLogger.info("PKDataManager init this = $this")
        fsmManager.register(
                "compete",
                CompeteFieldDecoder()
        )
        // Non-null compete FSM data is pushed into competeSubject; null updates are dropped.
        disposables.add(
                fsmManager.subscribeOnce("PKDataManager",
                        "compete"
                ) { it: CommonFieldData<CompeteData>? ->
                    it?.let(competeSubject::onNext)
                }
        )

        messageDispatcher.subscribeType("team_round", teamRoundListener)
        messageDispatcher.subscribeType("team_chat", teamChatListener)
        messageDispatcher.registerDecoder("team_round", TeamRoundDecoder())
        messageDispatcher.registerDecoder("team_chat", TeamChatDecoder())
        pkConfig?.let {
            initPk(it)
        }
    }

    /**
     * Example: compete_switch true with competition_mode equal to CompetitionModeMiniGroup.value
     * gives MiniGroup, while an unknown mode value or compete_switch false gives None. Phrase
     * lists change only when a config is present, but listeners are told in every case.
     */
    private fun initPk(it: EVRoomExtra?) {
        val configPK = it?.competition_config
        if (configPK != null) {
            val pkEnableMode = if (configPK.compete_switch) {
                when (configPK.competition_mode) {
                    CompetitionMode.CompetitionModeClass.value -> PKEnableMode.Class
                    CompetitionMode.CompetitionModeMiniGroup.value -> PKEnableMode.MiniGroup
                    else -> PKEnableMode.None
                }
            } else {
                PKEnableMode.None
            }
            // Set at once (this branch runs on the main thread), so the listeners told below read
            // the new mode; observers still get it too.
            mutablePkEnableMode.value = pkEnableMode
            PkLogger.info("PKDataManager initPK _pkEnableMode = $pkEnableMode")
            mutablePhraseLists.value = configPK.phrase_map
        } else {
            mutablePkEnableMode.value = PKEnableMode.None
            PkLogger.info("PKDataManager initPK _pkEnableMode = PKEnableMode.None")
        }
        listeners.forEach {
            it.onStateChanged()
        }
    }

    /**
     * Only compete data whose mode equals the given one reaches the subscriber, wrapped together
     * with its FSM status. The returned disposable can end the subscription early; release
     * disposes it in any case.
     */
    override fun subscribeCompeteFsm(mode: CompetitionMode, subscriber: (data: CompeteFsmData) -> Unit): Disposable {
        val disposable = competeSubject.filter {
            it.data.competition_mode == mode
        }.subscribe {
            subscriber.invoke(CompeteFsmData(it.data, it.status))
        }
        disposables.add(disposable)
        return disposable
    }

    /**
     * Null messages are dropped before they reach the subject.
     */
    private val teamRoundListener = object : MessageObserver<TeamRound> {
        override fun onMessage(data: TeamRound?) {
            data?.let(teamRoundSubject::onNext)
        }
    }

    /**
     * Filters rounds by competition mode; the disposable is also tracked so that release ends it.
     */
    override fun subscribeTeamRound(mode: CompetitionMode, subscriber: (data: TeamRound) -> Unit): Disposable {
        val disposable = teamRoundSubject.filter {
            it.competition_mode == mode
        }.subscribe {
            subscriber.invoke(it)
        }
        disposables.add(disposable)
        return disposable
    }

    private val teamChatListener = object : MessageObserver<TeamChat> {
        override fun onMessage(data: TeamChat?) {
            data?.let(teamChatSubject::onNext)
        }
    }

    override fun subscribeTeamChat(mode: CompetitionMode, subscriber: (data: TeamChat) -> Unit): Disposable {
        val disposable = teamChatSubject.filter {
            it.competition_mode == mode
        }.subscribe {
            subscriber.invoke(it)
        }
        disposables.add(disposable)
        return disposable
    }

    override fun addStateListener(listener: PKStateListener) {
        // addIfAbsent keeps one listener from being notified twice per change.
        listeners.addIfAbsent(listener)
    }

    override fun removeStateListener(listener: PKStateListener) {
        listeners.remove(listener)
    }

    /**
     * Sets state to 2, so a later reset call is not skipped and registers everything again.
     */
    override fun release() {
        state = 2
        // Each message type is dropped by its type name.
        messageDispatcher.unsubscribe("team_round")
        messageDispatcher.unsubscribe("team_chat")
        fsmManager.unregister("compete")
        disposables.dispose()
    }

    companion object

}
