/*
 * Contract for a class-mode PK manager: start and release bracket its use, listeners register for
 * PK events, and group, quiz and phrase-list state are exposed read-only. Request methods return
 * RxJava Singles.
 */
package com.edu.classroom.pk.core.classmode

import androidx.lifecycle.LiveData
import edu.drariza.common.PhraseList
import edu.drariza.pk.ChatMsg
import edu.drariza.pk.GetDoneRoundListResponse
import edu.drariza.pk.LikeResponse
import edu.drariza.pk.MVP
import edu.drariza.pk.TeamChatResponse
import io.reactivex.Single

internal interface PkManager {

    val quizInfo: PkQuizInfo

    val currentGroupId: String

    val phraseLists: LiveData<Map<Int, PhraseList>>

    fun start()

    fun release()

    /**
     * 注册PK监听器
     */
    fun registerPkListener(listener: PkClassModeListener)

    /**
     * 注销PK监听器
     */
    fun unregisterPkListener(listener: PkClassModeListener)

    /**
     * These Singles are nullable, so callers must handle null before subscribing.
     */
    fun getDoneRoundList(): Single<GetDoneRoundListResponse>?

    fun selectGroup(groupId: String)

    fun getMvpList(): Single<List<MVP>>?

    fun sendLike(msgId: String): Single<LikeResponse>?

    fun sendChatMsg(msg: ChatMsg): Single<TeamChatResponse>?
}
