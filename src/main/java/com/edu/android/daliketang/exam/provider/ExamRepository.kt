/*
 * Singleton repository that turns exam, ability-test, quiz-report and speech endpoints of
 * ExamService into RxJava Singles or suspend results. Some calls only forward or unwrap a response
 * field. Others chain extra steps: exam-info fetches run the inherited submitAllQuestions before
 * emitting, and enterExamination enters first and then reloads the user's exam. The two
 * quiz-report fetches also rewrite process-wide LatexConfiguration settings, so whichever report
 * loaded last decides them.
 */
package com.edu.android.daliketang.exam.provider

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.daliketang.exam.entity.AbilityTestMeta
import com.edu.android.daliketang.exam.entity.AbilityTestRecord
import com.edu.android.daliketang.exam.entity.AbilityTestReport
import com.edu.android.daliketang.exam.entity.EntranceResultResponse
import com.edu.android.daliketang.exam.entity.KeciQuizReport
import com.edu.android.daliketang.exam.entity.MineV1GetQuizReportResponse
import com.edu.android.daliketang.exam.entity.SpeechCodec
import com.edu.android.daliketang.exam.entity.SpeechExamResult
import com.edu.android.daliketang.exam.entity.SubmitPreviewResponse
import com.edu.android.daliketang.exam.provider.apiservice.ExamService
import com.edu.android.exam.api.ExamData
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.provider.ExamProvider
import com.edu.android.exam.response.ExamInfoResponse
import com.edu.android.settings.SettingsConfig
import com.edu.ev.latex.common.platform.LatexConfiguration
import io.reactivex.Single

object ExamRepository : ExamProvider() {
    /**
     * Resolved once when the object initialises; if the holder returns null, the !! throws there
     * and the object cannot be used.
     */
    private val examService = ApiServiceHolder.getInstance().getService(ExamService::class.java)!!

    fun fetchExamInfo(id: String): Single<ExamInfoResponse> {
        return examService.getExamInfo(id).flatMap {
            // The gold rules are copied into the examination before submitAllQuestions runs, so
            // that step already sees them as extra items.
            it.examination.extraItems = it.goldRules
            // The inner result is discarded and the original response is re-emitted, but an error
            // from submitAllQuestions still fails the whole Single.
            submitAllQuestions(it.examination).map { _ -> it }
        }
    }

    /**
     * Same request with no gold-rule copy and no submitAllQuestions step.
     */
    fun fetchExamInfoDirect(id: String): Single<ExamInfoResponse> {
        return examService.getExamInfo(id)
    }

    fun fetchAbilityTestHistory(): Single<List<AbilityTestRecord>> {
        return examService.getAbilityTestHistory().map { it.examHistoryList }
    }

    fun fetchAbilityTestReport(id: String): Single<AbilityTestReport> {
        return examService.getAbilityTestReport(id).map { it.examReport }
    }

    fun fetchAbilityTestMeta(bankeId: String, channelId: String): Single<AbilityTestMeta> {
        return examService.getAbilityTestMeta(bankeId, channelId)
    }

    fun enterExamination(examinationId: String): Single<UserExamination> {
        // The two calls run in order, and the value from enterExam2 is ignored; if entering fails,
        // the reload never runs.
        return enterExam2(examinationId).flatMap {
            getUserExamInfo2(examinationId)
        }.map {
            it.examination
        }
    }

    fun submitPreview(request: PreviewExamRequest): Single<SubmitPreviewResponse> {
        return examService.submitPreview(request)
    }

    suspend fun fetchQuizReport(examinationId: String, sceneKey: String): MineV1GetQuizReportResponse {
        val result = examService.getQuizReportAsync(examinationId, sceneKey).await()
        // This is a global flag that is overwritten on every call, so it does not keep its earlier
        // value.
        LatexConfiguration.useFallbackFonts = result.formulaDisplayWay == 2 || SettingsConfig.isLatexImage()
        // Image hosts change only when cdnPrefix is present and non-empty; otherwise the hosts
        // from an earlier report stay in place.
        result.cdnPrefix?.takeIf { it.isNotEmpty() }?.let { prefix ->
            LatexConfiguration.setImageHosts(prefix, arrayListOf(result.cdnBkPrefix))
        }
        return result
    }

    suspend fun fetchKeciQuizReport(examinationId: String, sceneKey: String): KeciQuizReport {
        val result = examService.getKeciQuizReportAsync(examinationId, sceneKey).await()
        // Same global LaTeX side effects as fetchQuizReport, so the two calls overwrite each
        // other's settings.
        LatexConfiguration.useFallbackFonts = result.formulaDisplayWay == 2 || SettingsConfig.isLatexImage()
        result.cdnPrefix?.takeIf { it.isNotEmpty() }?.let { prefix ->
            LatexConfiguration.setImageHosts(prefix, arrayListOf(result.cdnBkPrefix))
        }
        return result
    }

    /**
     * 推送口语音频流
     * @param examId 试卷ID
     * @param questionId 题目ID
     * @param audioId 声音ID
     * @param serialId 序列ID
     * @param data 数据
     * @param codec 编码器
     * @return 是否需要继续推送
     */
    fun pushAudioChunk(
            examId: String,
            questionId: String,
            audioId: String,
            serialId: String,
            data: ByteArray,
            @SpeechCodec codec: Int
    ): Single<Boolean> {
        // Each scalar goes in as its own multipart field; codec is sent as its decimal text.
        val params = HashMap<String, com.bytedance.retrofit2.d.h>().apply {
            put("examination_id", com.bytedance.retrofit2.d.i(examId))
            put("question_id", com.bytedance.retrofit2.d.i(questionId))
            put("client_audio_id", com.bytedance.retrofit2.d.i(audioId))
            put("serial_id", com.bytedance.retrofit2.d.i(serialId))
            put("codec", com.bytedance.retrofit2.d.i(codec.toString()))
            // SpeechCodec.names is indexed by codec to build both the MIME subtype and the file
            // extension, so a codec outside that range fails here before any request is sent.
            put("audio", com.bytedance.retrofit2.d.e("audio/" + SpeechCodec.names[codec], data, "audio." + SpeechCodec.names[codec]))
        }
        // The three fields are each set to 5000L on the object passed with the request.
        return examService.pushAudioStream(params, com.bytedance.ttnet.d.e().apply {
            c = 5000L
            d = 5000L
            e = 5000L
        }).map {
            // Callers keep sending chunks only while this flag is true.
            it.needContinue
        }
    }

    /**
     * 提交口语题
     */
    fun submitSpeechQuestion(examId: String, questionId: String, audioId: String): Single<ExamData> {
        return examService.submitSpeechQuestion(examId, questionId, audioId).map {
            // processTree runs on the graded question before it is emitted, and apply hands back
            // that same object.
            it.questionCorrect.apply {
                processTree()
            }
        }
    }

    /**
     * 获取口语考试结果
     * @return 口语考试结果
     */
    fun fetchSpeechResult(examId: String): Single<SpeechExamResult> {
        return examService.getSpeechResult(examId)
    }

    /**
     * 获取试卷信息
     */
    fun fetchUserExamInfo(id: String, bankeId: String): Single<ExamInfoResponse> {
        // Unlike fetchExamInfo, this goes through ExamProvider.getService() and does not copy gold
        // rules; only submitAllQuestions is chained.
        return ExamProvider.getService().getUserExamInfo(id, bankeId).flatMap {
            submitAllQuestions(it.examination).map { _ -> it }
        }
    }

    fun fetchEntranceExamResult(needBanke: Boolean, bankeId: String, examId: String): Single<EntranceResultResponse> {
        // Arguments are packed as examId, bankeId, needBanke, which is the reverse of this
        // method's parameter order.
        return examService.getEntranceExamResult(ExamAccessRequest(examId, bankeId, needBanke))
    }
}
