/*
 * Loads a quiz report and turns it into list items for display. The init block calls the base view
 * model's load(), and loadData picks which report to fetch. quizRecords maps each response into
 * QuizRecordViewItem entries numbered in order. Building that list also fills the right, wrong and
 * unfinished lists as a side effect, so those stay empty until quizRecords has an observer. Image
 * URLs reported by items and type choices from the screen are held in imageUrl and typeSelection
 * for the view to observe.
 */
package com.edu.android.daliketang.exam.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.android.clivia.ViewItem
import com.edu.android.common.viewmodel.CoroutineViewModel
import com.edu.android.daliketang.exam.entity.KeciQuizReport
import com.edu.android.daliketang.exam.entity.MineV1GetQuizReportResponse
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.exam.support.ClassQuizAudio
import com.edu.android.network.BaseResponse

class ClassQuizRecordViewModel(
    private val type: Int,
    private val xiaobanId: String,
    private val keciId: String,
    private val keshiId: String
) :
    CoroutineViewModel<BaseResponse>() {

    /**
     * These are numeric values for the report filter. loadData compares the raw type field against
     * 0 rather than using this enum.
     */
    enum class Type(val v: Int) {
        ALL(0), RIGHT(1), WRONG(2), UNFINISHED(3);
    }

    interface ImageShowCallback {
        fun onImageShown(imgUrl: String, index: Int)
    }

    /**
     * Backing store exposed as liveData, and the source that quizRecords maps from.
     */
    private val responseData = MutableLiveData<BaseResponse>()

    override val liveData
        get() = responseData

    /**
     * Transformations.map runs only while quizRecords is observed, once per new response. Any
     * response other than the two report types yields an empty list and leaves the three filtered
     * lists at their previous values.
     */
    val quizRecords: LiveData<List<ViewItem>> = Transformations.map(liveData) {
        when (it) {
            is MineV1GetQuizReportResponse -> buildFromMine(it)
            is KeciQuizReport -> buildFromKeci(it)
            else -> mutableListOf()
        }
    }

    init {
        load()
    }

    /**
     * Every item built here shares this callback. It forwards the URL to imageUrl and ignores the
     * index.
     */
    private val imageShowCallback = object : ImageShowCallback {
        override fun onImageShown(imgUrl: String, index: Int) {
            setImageUrl(imgUrl)
        }
    }

    // Type 0 loads the report of a single keshi, any other type the report of the whole keci.
    override suspend fun loadData(): BaseResponse {
        return if (type == 0) {
            ExamRepository.fetchQuizReport(keshiId, xiaobanId)
        } else {
            ExamRepository.fetchKeciQuizReport(keciId, xiaobanId)
        }
    }

    private fun buildFromMine(response: MineV1GetQuizReportResponse): List<ViewItem> {
        val cdnPrefix = response.cdnPrefix
        ClassQuizAudio.setAudioKey(cdnPrefix)
        // The counter restarts at 1 on each build, so three questions get displayMode 1, 2 and 3.
        var quizId = 1
        val records = mutableListOf<ViewItem>()
        response.questionList.forEach { quiz ->
            quiz.displayMode = quizId++
            val viewItem = QuizRecordViewItem(
                quiz,
                imageShowCallback
            )
            records.add(viewItem)
        }

        distributeRecords(records)
        return records
    }

    private fun buildFromKeci(reportResponse: KeciQuizReport): List<ViewItem> {
        val cdnPrefix = reportResponse.cdnPrefix
        ClassQuizAudio.setAudioKey(cdnPrefix)
        // One counter runs across all keshi reports, so reports of 3 and 2 quizzes give 1 to 3,
        // then 4 to 5, rather than restarting.
        var quizId = 1
        val records = mutableListOf<ViewItem>()
        for (i in 0 until reportResponse.keshiQuizReports.size) {
            val quizList = reportResponse.keshiQuizReports[i].quizList
            quizList.forEach { quiz ->
                quiz.displayMode = quizId++
                val viewItem = QuizRecordViewItem(
                    quiz,
                    imageShowCallback
                )
                records.add(viewItem)
            }
        }

        distributeRecords(records)
        return records
    }

    /**
     * Splits items by quesTree.defaultScore: 1 goes to rightRecords, 4 to wrongRecords and 3 to
     * unfinishedRecords. Any other value appears only in the full list. It uses setValue, which
     * needs the main thread; that holds here because it is called from the map function.
     */
    private fun distributeRecords(records: List<ViewItem>) {
        _rightRecords.value = records.filter {
            it is QuizRecordViewItem && it.question.quesTree.defaultScore == 1
        }
        _wrongRecords.value = records.filter {
            it is QuizRecordViewItem && it.question.quesTree.defaultScore == 4
        }
        _unfinishedRecords.value = records.filter {
            it is QuizRecordViewItem && it.question.quesTree.defaultScore == 3
        }
    }

    private val _typeSelection = MutableLiveData<Int>()

    val typeSelection: LiveData<Int>
        get() = _typeSelection

    private val _imageUrl = MutableLiveData<String>()

    val imageUrl: LiveData<String>
        get() = _imageUrl

    private val _rightRecords = MutableLiveData<List<ViewItem>>()

    val rightRecords: LiveData<List<ViewItem>>
        get() = _rightRecords

    private val _wrongRecords = MutableLiveData<List<ViewItem>>()

    val wrongRecords: LiveData<List<ViewItem>>
        get() = _wrongRecords

    private val _unfinishedRecords = MutableLiveData<List<ViewItem>>()

    val unfinishedRecords: LiveData<List<ViewItem>>
        get() = _unfinishedRecords

    /**
     * Only stores the choice; nothing in this class reads typeSelection back.
     */
    fun selectType(selectedType: Int) {
        _typeSelection.value = selectedType
    }

    /**
     * Reached through imageShowCallback. setValue requires the main thread.
     */
    fun setImageUrl(imgUrl: String) {
        _imageUrl.value = imgUrl
    }

    override fun onCleared() {
        super.onCleared()
    }
}
