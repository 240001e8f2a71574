/*
 * Turns MicUserCallback events into calls on two optional listeners, one for the compete panel and
 * one for speech. onLinkStatusChanged stores the link type and link id, opens the speech view for
 * SPEECH links or the compete view otherwise, and closes both on CLOSE. onMicUsersChanged compares
 * each user's previous and current up-mic state, turning each transition into add-connecting,
 * add-connected or remove calls tagged with the link type stored by the last status change. When
 * the local account gets the mic, or when the random strategy places a user, this is reported
 * through MicroLogger with the injected EventSink.
 */
package com.edu.classroom.student.linkmic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.LinkStatus
import com.edu.classroom.LinkType
import com.edu.classroom.MicUserCallback
import com.edu.classroom.animation.MicroLogger
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import edu.drariza.stage.UpMicState
import edu.drariza.stage.UpMicStrategy
import javax.inject.Inject

internal class StudentLinkMicPresenter @Inject constructor(private val appLog: EventSink) :
    MicUserCallback {

    /**
     * Starts as UNKNOWN and changes only in onLinkStatusChanged, so user changes that arrive
     * before any status event are forwarded with UNKNOWN.
     */
    private var linkType = LinkType.UNKNOWN

    var competeMicListener: CompeteMicListener? = null

    /**
     * The setter only stores the value; a listener assigned after setVolumeLiveData has run does
     * not receive that earlier LiveData.
     */
    var speechMicListener: SpeechMicListener? = null
        set(value) {
            field = value
        }

    /**
     * The cast holds because linkMicIdLiveData is built as a MutableLiveData; assigning value this
     * way requires the main thread.
     */
    override fun onLinkStatusChanged(
        linkType: LinkType,
        linkStatus: LinkStatus,
        linkMicId: String?
    ) {
        (linkMicIdLiveData as MutableLiveData<String>).value = linkMicId
        this.linkType = linkType
        when (linkStatus) {
            // OPEN shows only one view: speech for SPEECH links, and compete for every other type,
            // with the type passed along.
            LinkStatus.OPEN -> if (this.linkType == LinkType.SPEECH) {
                speechMicListener?.showSpeechMic()
            } else {
                competeMicListener?.showCompeteMic(linkType)
            }
            // CLOSE dismisses both views whatever the link type, so whichever one was open is
            // closed.
            LinkStatus.CLOSE -> {
                competeMicListener?.dismissCompeteMic()
                speechMicListener?.hideSpeechMic()
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun setVolumeLiveData(volumeLiveData: MutableLiveData<Int>) {
        // Passed only to the speech listener present at this moment; if it is null, the LiveData
        // is dropped and not kept for later.
        speechMicListener?.let {
            it.onVolumeLiveData(volumeLiveData)
        }
    }

    override fun onMicUsersChanged(users: List<MicUserCallback.UserOnMicInfo>) {
        users.forEach {
            val curUserInfo = it.curUserInfo
            val lastUserInfo = it.lastUserInfo
            // A null current info with a previous record means the user left, and both listeners
            // get a removal; when both are null, nothing happens.
            if (curUserInfo == null) {
                if (lastUserInfo != null) {
                    competeMicListener?.removeCompeteMicUser(linkType, lastUserInfo)
                    speechMicListener?.removeMicUser(lastUserInfo)
                }
            } else {
                if (lastUserInfo == null) {
                    // With no previous record the user is treated as new; a null state skips just
                    // this user through return@forEach while the loop goes on.
                    when (curUserInfo.up_mic_info.state ?: return@forEach) {
                        UpMicState.UpMicStateInit -> {
                            competeMicListener?.addCompeteMicUserConnecting(
                                linkType,
                                curUserInfo
                            )
                        }
                        UpMicState.UpMicStateSuccess -> {
                            // reportGetMic fires only when the connected user is the signed-in
                            // account; a null link id is sent as a single space.
                            if (curUserInfo.user_id == ClassroomConfig2.get().accountInfo.userId()) {
                                MicroLogger.reportGetMic(
                                    linkType,
                                    linkMicIdLiveData.value ?: " ",
                                    appLog
                                )
                            }
                            competeMicListener?.addCompeteMicUserConnected(
                                linkType,
                                curUserInfo
                            )
                            speechMicListener?.addMicUserConnected(curUserInfo)
                            // The random-strategy report is sent for every user who connects this
                            // way, whether local or not.
                            if (curUserInfo.up_mic_info.strategy == UpMicStrategy.UpMicStrategyRandom) {
                                MicroLogger.reportRandomMicShow(appLog)
                            }
                        }
                        else -> {
                        }
                    }
                } else {
                    // With a previous record, the old state decides which transitions count:
                    // Unknown behaves like a new arrival, Init reacts only to reaching Success,
                    // and Success reacts only to dropping back to Init.
                    when (lastUserInfo.up_mic_info.state ?: return@forEach) {
                        UpMicState.UpMicStateUnknown -> {
                            when (curUserInfo.up_mic_info.state ?: return@forEach) {
                                UpMicState.UpMicStateInit -> {
                                    competeMicListener?.addCompeteMicUserConnecting(
                                        linkType,
                                        curUserInfo
                                    )
                                }
                                UpMicState.UpMicStateSuccess -> {
                                    if (curUserInfo.user_id == ClassroomConfig2.get().accountInfo.userId()) {
                                        MicroLogger.reportGetMic(
                                            linkType,
                                            linkMicIdLiveData.value ?: " ",
                                            appLog
                                        )
                                    }
                                    competeMicListener?.addCompeteMicUserConnected(
                                        linkType,
                                        curUserInfo
                                    )
                                    speechMicListener?.addMicUserConnected(
                                        curUserInfo
                                    )
                                    if (curUserInfo.up_mic_info.strategy == UpMicStrategy.UpMicStrategyRandom) {
                                        MicroLogger.reportRandomMicShow(appLog)
                                    }
                                }
                                else -> {
                                }
                            }
                        }
                        UpMicState.UpMicStateInit -> {
                            when (curUserInfo.up_mic_info.state ?: return@forEach) {
                                // For example, a user going from Init to Success moves from
                                // connecting to connected; Init staying at Init produces no calls.
                                UpMicState.UpMicStateSuccess -> {
                                    if (curUserInfo.user_id == ClassroomConfig2.get().accountInfo.userId()) {
                                        MicroLogger.reportGetMic(
                                            linkType,
                                            linkMicIdLiveData.value ?: " ",
                                            appLog
                                        )
                                    }
                                    competeMicListener?.addCompeteMicUserConnected(
                                        linkType,
                                        curUserInfo
                                    )
                                    speechMicListener?.addMicUserConnected(
                                        curUserInfo
                                    )
                                    if (curUserInfo.up_mic_info.strategy == UpMicStrategy.UpMicStrategyRandom) {
                                        MicroLogger.reportRandomMicShow(appLog)
                                    }
                                }
                                else -> {
                                }
                            }
                        }
                        UpMicState.UpMicStateSuccess -> {
                            when (curUserInfo.up_mic_info.state ?: return@forEach) {
                                UpMicState.UpMicStateInit -> {
                                    // Success back to Init removes the user from both listeners
                                    // and then adds them to the compete listener as connecting;
                                    // the speech listener gets only the removal.
                                    speechMicListener?.removeMicUser(curUserInfo)
                                    competeMicListener?.removeCompeteMicUser(
                                        linkType,
                                        curUserInfo
                                    )
                                    competeMicListener?.addCompeteMicUserConnecting(
                                        linkType,
                                        curUserInfo
                                    )
                                }
                                else -> {
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Exposed as read-only LiveData and written only in onLinkStatusChanged; it is created during
     * construction, so it already exists when any callback runs.
     */
    val linkMicIdLiveData: LiveData<String> = MutableLiveData<String>()

}
