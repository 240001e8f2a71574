/*
 * Exposes the quiz service's LiveData streams to the fragment and forwards answer submissions to
 * QuizService2, returning its Singles. The class also holds group-member and flag LiveData that
 * callers can write to, and stops the service when the view model is cleared. Subclasses supply
 * the keynote provider.
 */
package com.edu.classroom.quiz.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.edu.classroom.base.livedata.LiveDataUtil
import com.edu.classroom.courseware.api.provider.keynote.lego.KeynoteInteractive
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.api.model.QuizInfo
import edu.drariza.common.GroupInfo
import edu.drariza.common.GroupType
import edu.drariza.common.GroupUserInfo
import edu.drariza.quiz.SubmitOptionResponse
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserOptionAnswer
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Single

abstract class BaseInteractiveQuizViewModel(private val quizManager: QuizService2) : ViewModel() {

    /**
     * These property initializers run before the init block, so the manager's LiveData is fetched
     * before the manager is started.
     */
    internal val quizInfoLiveData: LiveData<QuizInfo?> = quizManager.quiz
    private val quizStatusLiveData = quizManager.quizStatus
    private val enterRoomUserAnswerLiveData = quizManager.currentQuiz
    internal val competitionDemotionLiveData =
        LiveDataUtil.distinctLiveData(quizManager.isAnswerShown)
    /**
     * Created and owned here; it is exposed as MutableLiveData so that callers can post to it
     * directly.
     */
    internal val flagLiveData = MutableLiveData<Boolean>()
    internal val groupUsersLiveData = MutableLiveData<List<GroupUserInfo>>()

    init {
        quizManager.release()
    }

    /**
     * Supplied by the subclass; the fragment passes it to the quiz view in onActivityCreated, so
     * it must be ready by then.
     */
    abstract val legoKeynoteProvider: KeynoteInteractive
    
    /**
     * 题目变化相关的livedata
     */
    fun getQuizInfoLiveData(): LiveData<QuizInfo?> = quizInfoLiveData

    /**
     * 题目状态
     */
    fun getQuizStatusLiveData(): LiveData<QuizStatus> = quizStatusLiveData

    /**
     * enter room 拉取回来的题目和答案
     */
    fun getEnterRoomUserAnswerLiveData(): LiveData<QuizInfo?> = enterRoomUserAnswerLiveData

    /**
     * 比赛降级
     */
    fun getCompetitionDemotionLiveData(): LiveData<Boolean> = competitionDemotionLiveData

    fun getFlagLiveData(): MutableLiveData<Boolean> = flagLiveData

    /**
     * 本小组的所有成员
     */
    fun getGroupUsersLiveData(): MutableLiveData<List<GroupUserInfo>> = groupUsersLiveData

    /**
     * 为解题类 提交答案
     */
    fun submitQuizAnswer(answer: UserQuizAnswer, groups: List<GroupInfo>?, fromReset: Boolean, maxGroupUserAnswerSize: Long): Single<SubmitQuizResponse> {
        // Passes every argument through unchanged, and the caller receives the service's Single.
        return quizManager.submitQuiz2(answer, groups, fromReset, maxGroupUserAnswerSize)
    }
    
    /**
     * 为选择类 提交答案 [answer]
     * @param quizId 互动题id
     * @param questionId 题目id
     * @param answer 答案详情
     * @param groupId 小组id
     */
    fun submitOptionAnswer(quizId: String, questionId: String, answer: Map<String, UserOptionAnswer>, groupId: String): Single<SubmitOptionResponse> {
        // The single groupId becomes a one-element group list typed as a mini group. For example,
        // "g1" turns into [GroupInfo(group_id = "g1", group_type = GroupTypeMiniGroup)].
        return quizManager.submitOption(quizId, questionId, answer, listOf(GroupInfo.Builder().group_id(groupId).group_type(GroupType.GroupTypeMiniGroup).build()))
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the quiz service when this view model's owner is finally destroyed, not on
        // configuration changes.
        quizManager.stop()
    }
}
