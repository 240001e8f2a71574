/*
 * Ties a live classroom's interactive quiz to the student's current small group. observeGroupState
 * records the group id and the latest sequence id. The Lego keynote provider uses that group id to
 * send group sync, submit and status requests through the quiz service. The init block connects
 * group-user, auth and gesture sources to LiveData and subjects for the UI, and watches the
 * quiz-active flag to add or remove a notice listener. onCleared removes both again. Until
 * observeGroupState has delivered a group id, every group request returns null.
 */
package com.edu.classroom.quiz.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.edu.classroom.GroupUsersCallback
import com.edu.classroom.RoomListener
import com.edu.classroom.authorize.state.AuthState
import com.edu.classroom.authorize.state.AuthStateProvider
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.courseware.api.provider.keynote.lego.KeynoteInteractive
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.GroupInteractiveStatusSnapshot
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import com.edu.classroom.gesture.manager.GestureViewModel2
import com.edu.classroom.gesture.model.GestureState2
import com.edu.classroom.message.fsm.FsmLiveEventSource
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.room.RoomStore
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.texture_manager.VideoTextureObserver
import com.edu.classroom.tools.message.NoticeListener
import com.edu.classroom.tools.message.NoticeRegistry
import edu.drariza.channel.Notice
import edu.drariza.common.GroupGestureInfo
import edu.drariza.common.GroupInteractInfo
import edu.drariza.common.GroupUserInfo
import edu.drariza.page.GetGroupInteractiveStatusResponse
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SubmitGroupInteractiveEventResponse
import edu.drariza.page.SyncDataType
import edu.drariza.page.UpdateGroupInteractiveStatusResponse
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.max

/**
 * 直播互动答题 viewmodel
 */
class LiveInteractiveQuizViewModel @Inject constructor(
    @Named("roomId") roomId: String,
    @Named("roomType") type: ClassroomType,
    quizManager: QuizService2,
    smallGroupFsmManager: RoomListener,
    groupStateManager: FsmLiveEventSource,
    groupAuthManager: AuthStateProvider,
    gestureManager: GestureViewModel2,
    roomManager: RoomStore,
    videoTextureManager: VideoTextureManager,
    noticeManager: NoticeRegistry
) : BaseInteractiveQuizViewModel(quizManager) {
    /**
     * 所在小组 id
     */
    var groupId: String? = null
        /**
         * Only the group-state observer in observeGroupState writes this; while it is null or
         * empty, the provider's group calls log an error and return null.
         */
        private set
    private val roomId: String
    private var classroomType: ClassroomType
    val quizManager2: QuizService2 = quizManager
    private val groupStateManager: FsmLiveEventSource
    val roomManager: RoomStore
    private val videoTextureManager: VideoTextureManager
    private val noticeManager: NoticeRegistry

    val groupAuthLiveData: LiveData<AuthState>
    /**
     * Starts at 0 in init and then holds the larger of the two sequence ids from each group
     * interact update.
     */
    private val seqIdLiveData: MutableLiveData<Long> = MutableLiveData()
    val seqIdData: LiveData<Long>

    val gestureLiveData: LiveData<GroupGestureInfo>

    val gestureSubject: PublishSubject<GestureState2>

    val selectedIdsSubject: PublishSubject<Set<Int>>

    /** 乐高互动题接口，小组相关请求使用当前小组 id */
    override val legoKeynoteProvider: KeynoteInteractive = object : KeynoteInteractive {
        fun getPageId(): String? = quizManager2.currentQuizId

        fun getPageUrl(): String? = quizManager2.currentQuestionId

        override fun loadQuiz(
            mode: LegoQuizMode,
            index: Int?,
            function: (InteractiveStatusInfo?, Throwable?) -> Unit
        ): Unit = quizManager2.getInteractiveStatus(mode, index, function)

        // The field is copied into a local so the check and the request use the same id even if
        // the observer replaces it meanwhile. The response keeps only this group's entry: with
        // groupId "g1", the snapshot gets group_status["g1"], or null if that key is absent.
        override fun syncData(type: SyncDataType): Single<GroupInteractiveStatusSnapshot>? {
            val groupId = groupId
            if (groupId?.isNotEmpty() == true) {
                return quizManager2.getGroupInteractiveStatus(groupId, type).map { it: GetGroupInteractiveStatusResponse ->
                    return@map GroupInteractiveStatusSnapshot(
                        it.seq_id,
                        it.group_status?.get(groupId)
                    )
                }
            } else {
                QuizLogger.logError("LiveInteractiveQuizViewModel#getGroupInteractiveStatus, groupId null")
                return null
            }
        }

        // Same guard as syncData; callers must handle a null Single when there is no group.
        override fun submitGroupEvent(event: GroupInteractiveEvent): Single<SubmitGroupInteractiveEventResponse>? {
            val groupId = groupId
            if (groupId?.isNotEmpty() == true) {
                return quizManager2.submitGroupInteractiveEvent(groupId, event)
            } else {
                QuizLogger.logError("LiveInteractiveQuizViewModel#submitInteractiveEvent_fail, groupId null")
                return null
            }
        }

        // Null is returned, not an error Single, when the group id is missing or empty.
        override fun updateGroupStatus(info: GroupInteractiveStatusInfo): Single<UpdateGroupInteractiveStatusResponse>? {
            val groupId = groupId
            if (groupId?.isNotEmpty() == true) {
                return quizManager2.updateGroupInteractiveStatus(groupId, info)
            } else {
                QuizLogger.logError("LiveInteractiveQuizViewModel#submitInteractiveStatus, groupId null")
                return null
            }
        }
    }
    val noticeLiveData = MutableLiveData<Notice>()
    /**
     * Registers the notice listener only while a quiz is active, so notices arriving between
     * quizzes are not forwarded.
     */
    private val quizActiveObserver = object : Observer<Boolean> {
        override fun onChanged(active: Boolean) {
            if (active) {
                noticeManager.addListener(
                    noticeListener
                )
            } else {
                noticeManager.removeListener(noticeListener)
            }
        }
    }
    val noticeListener = object : NoticeListener {
        override fun onNotice(notice: Notice) {
            // postValue can be called from any thread, but notices posted in quick succession
            // before the main thread runs may merge into the last one.
            noticeLiveData.postValue(notice)
        }
    }

    /**
     * Requests the video texture for uid under the GroupPK tag and priority; releaseTexture must
     * be given the same uid for the request to be released.
     */
    fun loadTexture(uid: String, textureCallback: TextureCallback) {
        videoTextureManager.requestVideoTexture(
            VideoTextureObserver(
                uid = uid,
                tag = Priority.GroupPK.name,
                priority = Priority.GroupPK.value,
                textureCallback = textureCallback
            )
        )
    }

    fun releaseTexture(uid: String) {
        videoTextureManager.releaseVideoTexture(
            uid = uid,
            tag = Priority.GroupPK.name
        )
    }

    fun observeGroupState(owner: LifecycleOwner) {
        // Each new value replaces groupId, and later provider requests use the new group.
        groupStateManager.liveState.observe(owner, Observer<String> {
            groupId = it
        })
        groupStateManager.subscribe(
            id = "LiveInteractiveQuizViewModel",
            type = "group_interact_info",
        ) { it: GroupInteractInfo? ->
            if (it != null) {
                // Takes the newer of the two streams. For example, cocos 12 and interactive 9 give
                // 12.
                val seqId = max(it.cocos_status_seq_id, it.interactive_status_seq_id)
                // setValue, unlike postValue, has to run on the main thread, so this callback must
                // arrive there.
                seqIdLiveData.value = seqId
            }
        }
    }

    init {
        this.roomId = roomId
        classroomType = type
        this.groupStateManager = groupStateManager
        this.roomManager = roomManager
        this.videoTextureManager = videoTextureManager
        this.noticeManager = noticeManager
        groupAuthLiveData = groupAuthManager.getAuthStateLiveData()

        // Seeding 0 gives observers a value before the first group interact update.
        seqIdLiveData.value = 0
        seqIdData = seqIdLiveData
        gestureLiveData = gestureManager.groupGestureInfo
        gestureSubject = gestureManager.stateSubject
        selectedIdsSubject = gestureManager.userIdsSubject
        // The group-user callback is set after reload; its loading and user changes go to the base
        // class LiveData through postValue, so any thread may call them.
        smallGroupFsmManager.reload()
        smallGroupFsmManager.setGroupUserListener(object : GroupUsersCallback {
            override fun onLoadingChanged(isLoading: Boolean) {
                flagLiveData.postValue(isLoading)
            }

            override fun onGroupUsersUpdated(
                users: List<GroupUserInfo>?,
                extra: List<GroupUserInfo>?
            ) {
                groupUsersLiveData.postValue(users)
            }
        })
        QuizLogger.logInfo("LiveInteractiveQuizViewModel type $classroomType")
        // Gestures are switched on for every classroom type except HalfGroup.
        if (classroomType != ClassroomType.HalfGroup) {
            gestureManager.setEnabled(true)
        }
        // observeForever can call onChanged at once if a value already exists. This is sound
        // because property initializers above, including noticeListener, run before this init
        // block.
        quizManager2.isQuizActive.observeForever(quizActiveObserver)
    }

    override fun onCleared() {
        // A forever observer is not tied to a lifecycle, so it has to be removed here. The notice
        // listener is also removed in case a quiz was still active.
        super.onCleared()
        quizManager2.isQuizActive.removeObserver(quizActiveObserver)
        noticeManager.removeListener(noticeListener)
    }

    companion object
}
