/*
 * Shows a primary-level subjective question as a vertical list of cards in a RecyclerView, built
 * from the page passed to bindQuestionPage. Which cards appear depends on whether the answer is
 * shown and on the exam type. The question card carries an audio view, which loadAudioLayout
 * creates, or replaces when it was built for the other answer mode. While the answer is shown, an
 * idle-scroll listener sends tracking events when the list reaches its bottom or when a
 * teacher-audio card comes into view.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.exam.adapter.PrimarySubjectiveAdapter
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.entity.SubjectiveCardData
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.exam.api.AudioInfo
import com.edu.android.exam.api.UploadImage
import kotlinx.android.synthetic.main.exam_view_primary_subjective.view.*
import org.jetbrains.anko.dip

@SuppressLint("ViewConstructor")
abstract class PrimarySubjectiveView(context: Context, paperListener: SubjectiveQuestionListener) : BaseQuestionView(context, paperListener) {
    private val adapter = PrimarySubjectiveAdapter(proxyPaperListener, this)
    private val layoutManager = LinearLayoutManager(context)

    abstract fun showAnswer()

    override fun bindQuestionPage(page: QuestionPage, showAnswer: Boolean) {
        super.bindQuestionPage(page, showAnswer)
        showAnswer()
        // The audio view goes on the question card only when the question meta lists non-empty
        // audio.
        val questionAudioView = if (questionCorrectInfo.quesMeta.audio?.isNotEmpty() == true) audioView else null
        //错误次数，仅在examType为1000时使用
        val interact = if (page.examType == 1000) page.wrongTimes ?: 0 else 0
        // interact is the page's wrongTimes (0 when null) for examType 1000 and 0 for any other
        // type; card type 1 always comes first, carrying the question node, the audio view and
        // that count.
        val cards = ArrayList<SubjectiveCardData>()
        cards.add(SubjectiveCardData(1,
                mQuestionNode,
                questionAudioView,
                null,
                null,
                null,
                interact))
        // With the answer shown, the list is cards 1, 2 (carrying the correction data) and 3, and
        // only this branch passes the list to setCards; otherwise one more card follows, type 8
        // for examType 1000 and type 4 with the question node for the rest.
        if (showAnswer) {
            cards.add(SubjectiveCardData(2,
                    mQuestionNode,
                    null,
                    questionCorrectInfo.correctData, null, null))
            cards.add(SubjectiveCardData(3,
                    mQuestionNode, null, null, null, null))
            setCards(cards)
        } else {
            if (page.examType == 1000) {
                cards.add(SubjectiveCardData(8,
                        null, null, null, null, null))
            } else {
                cards.add(SubjectiveCardData(4,
                        mQuestionNode, null, null, null, null))
            }
        }
        adapter.updateCards(cards, showAnswer)
        layoutManager.scrollToPosition(0)
    }

    abstract fun setCards(cards: ArrayList<SubjectiveCardData>)

    override fun loadAudioLayout(examId: String, eaCDNPrefix: String, examType: Int) {
        // The check is true when audio is null or empty, so no audio view is built or bound for
        // such questions.
        if (questionCorrectInfo.quesMeta.audio?.isEmpty() != false) {
            return
        }

        if (audioView != null) {
            // The tag holds the answer-mode flag the view was built for; on a mismatch the old
            // view is released and rebuilt, so an exam view is never kept for answer mode, nor the
            // reverse.
            if (audioView!!.tag != showAnswer) {
                audioView?.release()
                audioView = null
            }
        }

        if (audioView == null) {
            // Answer mode gets a full-width analysis view 56dp high; otherwise an exam view with a
            // fixed size from dimension resources is centred.
            audioView = if (showAnswer) {
                AnalysisAudioView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            dip(56))
                }
            } else {
                ExamAudioView(context).apply {
                    val width1 = resources.getDimensionPixelOffset(R.dimen.exam_audio_view_width)
                    val height1 = resources.getDimensionPixelOffset(R.dimen.exam_audio_view_height)
                    //播放按钮在布局里居中
                    layoutParams = FrameLayout.LayoutParams(width1,
                            height1).apply {
                        gravity = Gravity.CENTER
                    }
                }
            }
            audioView!!.tag = showAnswer
            audioView!!.audioListener = audioListener
        }

        // Binding runs on every call, also when an existing view is reused.
        audioView!!.bindQuestion(examId, eaCDNPrefix, questionCorrectInfo.quesMeta, examType)

    }

    override fun onAnswerImageClicked(answerImage: UploadImage) {
        adapter.setAnswerImage(answerImage)
    }

    override fun onAnswer(audioComment: AudioInfo, view: PlayStateListener) {
        super.onAnswer(audioComment, view)
        proxyPaperListener.sendTeaEvent("exercise_correct_teacher_audio_view", null)
    }

    init {
        inflate(context, R.layout.exam_view_primary_subjective, this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Last visible position seen at the previous idle check, which keeps the bottom event
            // from being sent again while the list stays at its end.
            private var lastVisiblePosition = -1
            // Whether a type-2 card was visible at the previous idle check, so the show event
            // fires only when such a card goes from hidden to visible.
            private var teacherAudioVisible = false


            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                //如果滑动停止，并且展示的为答案页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && showAnswer) {
                    val lastPosition = layoutManager.findLastVisibleItemPosition()
                    //最后一个item展示的时候说明页面滑动到底部，发滑动到底部的埋点
                    if (lastPosition == adapter.itemCount - 1 && lastVisiblePosition != lastPosition) {
                        proxyPaperListener.sendTeaEvent("exercise_report_detail_slide_bottom", null)
                    }

                    lastVisiblePosition = lastPosition
                    //如果老师音频item新出现在可见范围内，发老师音频展示埋点
                    questionCorrectInfo.correctData?.commentInfo?.audioComment?.apply {
                        val firstPosition = layoutManager.findFirstVisibleItemPosition()
                        // A negative position (nothing visible) or an inverted range skips the
                        // scan and leaves teacherAudioVisible unchanged.
                        if (firstPosition < 0 || lastPosition < firstPosition) {
                            return@apply
                        }

                        var teacherAudioVisibleNow = false
                        for (position in firstPosition..lastPosition) {
                            if (adapter.getItemViewType(position) == 2) {
                                teacherAudioVisibleNow = true
                                break
                            }
                        }

                        if (teacherAudioVisibleNow && teacherAudioVisible.not()) {
                            proxyPaperListener.sendTeaEvent("exercise_correct_teacher_audio_show", null)
                        }
                        teacherAudioVisible = teacherAudioVisibleNow
                    }


                }
            }
        })
    }


}
