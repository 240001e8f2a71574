/*
 * Drives an oral-calculation practice session: it loads a set of questions for one search, tracks
 * which question is current, grades typed answers and reports when the set is finished. loadData
 * fetches the response, fills in each question's standard answer and seeds the progress,
 * current-question and question-pair LiveData on the main thread. nextQuestion then advances
 * through the list held in liveData, and checkAnswer grades the current question against its
 * standard answer. checkAnswer writes the user answer and the 1/2 result directly onto the current
 * ItemDetail, so it must run before nextQuestion moves on.
 */
package com.edu.android.daliketang.photosearch.viewmodel

import android.os.SystemClock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bytedance.common.utility.Logger
import com.bytedance.em.lib.answer.keyboard.inputview.LatexInputParser
import com.edu.android.common.viewmodel.CoroutineViewModel
import com.edu.android.photosearch.base.MusesEventReporter
import com.edu.android.photosearch.base.repository.PhotoSearchRepository
import com.edu.android.photosearch.base.model.ItemDetail
import com.edu.android.photosearch.base.model.OralCalResponse

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OralCalcViewModel @Inject constructor(
    @Named private val searchId: String,
    @Named private val searchType: Int,
    private val photoSearchRepo: PhotoSearchRepository
) : CoroutineViewModel<OralCalResponse>() {

    /**
     * Volatile so reads from other threads see the latest value; in this class it is only reset to
     * zero in onCleared.
     */
    @Volatile
    var startTime = 0L

    override val liveData = MutableLiveData<OralCalResponse>()

    /**
     * Splits one standard answer into alternatives, and a match against any alternative counts as
     * correct.
     */
    private val orSeparator = "或"

    /**
     * First is the zero-based index of the current question and second is the question count, so
     * (0, 5) means the first of five.
     */
    private val mutableProgress = MutableLiveData<Pair<Int, Int>>()
    val progress: LiveData<Pair<Int, Int>>
        get() = mutableProgress

    private val mutableCurrentQuestion = MutableLiveData<ItemDetail>()
    val currentQuestion: LiveData<ItemDetail>
        get() = mutableCurrentQuestion
    /**
     * The current question paired with the one after it, or with null when the current question is
     * the last.
     */
    private val mutableQuestionPair = MutableLiveData<Pair<ItemDetail, ItemDetail?>>()
    val questionPair: LiveData<Pair<ItemDetail, ItemDetail?>>
        get() = mutableQuestionPair

    /**
     * Emitted once the last question is passed; it holds the oralCalId, the next cursor and the
     * search id.
     */
    private val mutableResult = MutableLiveData<Triple<Long, Int, String>>()
    val result: LiveData<Triple<Long, Int, String>>
        get() = mutableResult

    init {
        // Records the start time and turns reporting off before load() is called.
        MusesEventReporter.startTimeMillis = SystemClock.elapsedRealtime()
        MusesEventReporter.reportEnabled = false
        load()
    }

    @ObsoleteCoroutinesApi
    @Suppress("BlockingMethodInNonBlockingContext")
    override suspend fun loadData(): OralCalResponse {

        // searchType is passed as the cursor, and the !! makes a null repository result fail the
        // load.
        val data = photoSearchRepo.getOralCalc(searchId = searchId, cursor = searchType)!!

        // 将每道题的标准答案取出来
        data.questionList.forEach { itemDetail ->
            itemDetail.standardAnswer = itemDetail.question.answers?.getOrNull(0)?.answer_res?.getOrNull(0)
        }
        // The LiveData values are set on the main thread because loadData runs as a suspend call,
        // and setting value directly is only allowed there.
        withContext(Dispatchers.Main) {
            mutableProgress.value = Pair(0, data.questionList.count())
            // Indexes question 0, so the response must contain at least one question.
            mutableCurrentQuestion.value = data.questionList[0]
            if (data.questionList.size > 1) {
                mutableQuestionPair.value = Pair(
                    mutableCurrentQuestion.value!!,
                    data.questionList[1]
                )
            } else {
                mutableQuestionPair.value = Pair(
                    mutableCurrentQuestion.value!!,
                    null
                )
            }
        }
        return data
    }

    fun nextQuestion() {
        // At the last index nothing advances and the result is posted instead; with 3 questions at
        // index 2, 2 + 1 >= 3 holds.
        if (mutableProgress.value!!.first + 1 >= liveData.value!!.questionList.size) {
            mutableResult.value = Triple(liveData.value!!.oralCalId, liveData.value!!.nextCursor, searchId)
            return
        }

        mutableProgress.value =
                Pair(
                    mutableProgress.value!!.first + 1,
                    liveData.value!!.questionList.size
                )
        // Reads the index that was just written, so the current question follows the new progress.
        mutableCurrentQuestion.value = liveData.value!!.questionList[mutableProgress.value!!.first]
        if ((mutableProgress.value!!.first + 1) >= liveData.value!!.questionList.size) {
            mutableQuestionPair.value = Pair(
                mutableCurrentQuestion.value!!,
                null
            )
        } else {
            mutableQuestionPair.value = Pair(
                mutableCurrentQuestion.value!!,
                liveData.value!!.questionList[mutableProgress.value!!.first + 1]
            )
        }

    }

    // result: 2 when the answer is correct, 1 otherwise
    fun checkAnswer(answer: String?): Pair<String?, Boolean> {
        // Null or empty input counts as a wrong answer and skips all matching.
        if (answer.isNullOrEmpty()) {
            mutableCurrentQuestion.value?.userAnswer = answer
            mutableCurrentQuestion.value?.result = 1
            return Pair(answer, false)
        }

        // Type 3 answers are compared as typed, while every other type first has keyboard LaTeX
        // tokens mapped back to symbols.
        val formattedAnswer: String? = if (mutableCurrentQuestion.value?.type == 3) answer else convertLatex(answer)

        if (formattedAnswer.isNullOrEmpty()) {
            mutableCurrentQuestion.value?.userAnswer = formattedAnswer
            mutableCurrentQuestion.value?.result = 1
            return Pair(formattedAnswer, false)
        }

        // When the exact match fails, each alternative is compared with the raw trimmed input
        // rather than the converted answer, after being loosened step by step.
        val isCorrect = if (formattedAnswer == mutableCurrentQuestion.value?.standardAnswer) {
            true
        } else {
            var correct = false
            val formattedAnswer1 = answer.trim()
            mutableCurrentQuestion.value?.standardAnswer?.split(orSeparator)?.forEach {
                if (it.trim() == formattedAnswer1) {
                    correct = true
                } else if (it.contains("\\dfrac")) {
                    // \dfrac is rewritten as \frac, and the <tex>\number{...}</tex> wrapper is
                    // removed so that "<tex>\number{12}</tex>" matches "12".
                    var standardAnswer = it.replace("\\dfrac", "\\frac")
                    if (standardAnswer.trim() == formattedAnswer1) {
                        correct = true
                    } else if (standardAnswer.contains("<tex>\\number{") && standardAnswer.contains("}</tex>")) {
                        standardAnswer = standardAnswer.replace("<tex>\\number{", "").replace("}</tex>", "")
                        if (standardAnswer.trim() == formattedAnswer1) {
                            correct = true
                        }
                    }
                    if (standardAnswer.replace("<tex>", "").replace("</tex>", "").trim() == formattedAnswer1) {
                        correct = true
                    }
                } else {
                    var standardAnswer = it
                    if (it.contains("<tex>\\number{") && it.contains("}</tex>")) {
                        standardAnswer = it.replace("<tex>\\number{", "").replace("}</tex>", "")
                        if (standardAnswer.trim() == formattedAnswer1) {
                            correct = true
                        }
                    }
                    val withoutTex = standardAnswer.replace("<tex>", "").replace("</tex>", "")
                    if (withoutTex.trim() == formattedAnswer1) {
                        correct = true
                    } else {
                        // This turns plain symbols into LaTeX commands, so the alternative "3x4"
                        // becomes "3\times4" for input typed as LaTeX.
                        val latexAnswer = withoutTex.replace("x", "\\times").replace("÷", "\\div").replace(">", "\\gt").replace("<", "\\lt")
                        if (latexAnswer.trim() == formattedAnswer1) {
                            correct = true
                        }
                    }
                }

            }
            correct
        }
        // The answer and grade are saved on the current ItemDetail, so the same object also seen
        // through questionPair reflects them.
        mutableCurrentQuestion.value?.userAnswer = formattedAnswer
        mutableCurrentQuestion.value?.result = if (isCorrect) 2 else 1
        return Pair(formattedAnswer, isCorrect)
    }

    // Maps LaTeX tokens of the keyboard input back to plain symbols
    private fun convertLatex(laTexString: String?): String? {
        if (laTexString.isNullOrEmpty()) {
            return null
        }
        val reverseSymbolMap: HashMap<String, String> = LatexInputParser.reverseSymbolMap
        val realContent = StringBuilder()
        // Each space-separated token found in reverseSymbolMap is replaced by its mapping with no
        // space added. Other tokens are kept and followed by one space unless they are last, so
        // the input "a b" with no mapped tokens stays "a b".
        val tokens = laTexString.split(" ")
        val lastIndex = tokens.lastIndex
        tokens.forEachIndexed { index, char ->
            if (LatexInputParser.reverseSymbolMap.containsKey(char)) {
                realContent.append(reverseSymbolMap[char])
            } else {
                realContent.append(char)
                if (index < lastIndex) {
                    realContent.append(' ')
                }
            }
        }
        Logger.d("mapLaTex2NormalOnNotNormal laTexString=[$laTexString], builder=[$realContent]")
        return realContent.toString()
    }

    override fun onCleared() {
        // Resets the timer when the ViewModel is cleared, before the base class cleanup runs.
        startTime = 0
        super.onCleared()
    }
}
