package com.edu.android.daliketang.exam.wrong

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.widget.CommonTitleBar
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.widget.SubjectiveQuizView
import com.edu.android.daliketang.exam.wrong.activity.SubjectListActivity
import com.edu.android.daliketang.exam.wrong.activity.WrongQuestionListActivity
import com.edu.android.daliketang.exam.wrong.fragment.WrongPaperFragment
import com.edu.android.utils.ClickIntervalChecker
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.robolectric.Shadows.shadowOf
import com.edu.android.exam.ExamPaperLoadTest
import com.edu.android.daliketang.videohomework.tap
import com.edu.android.exam.api.ExamData
import com.edu.android.mycourse.api.model.ExamType
import com.edu.classroom.textContrast
import com.edu.classroom.views
import com.edu.classroom.windowRect
import com.google.gson.Gson
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/**
 * Wrong-question book: the subject list asks the backend for the user's wrong books and shows one row per
 * subject with its counts; a subject with no wrong questions shows the empty line instead of the counts. A tap on a
 * subject opens its wrong questions, asked of the backend for that subject, as cards, with a two-step guide the first time;
 * a tap on the title opens the list of the subject's classes; a tap on a card opens them as a
 * paper at that question. A failed load of the wrong questions shows the network error, whose retry loads them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExamPaperLoadTest.App::class)
class SubjectListTest {
    @After
    fun tearDown() {
        BackendServer.stop()
        ExamPaperLoadTest.App.clearInstance()
    }

    @Test
    fun subjectsOfTheWrongBookAreListedWithTheirCounts() {
        TestNetworkProvider.startBackend(File(javaClass.getResource("/exam/wrongbook")!!.toURI()))
        val activity = Robolectric.buildActivity(SubjectListActivity::class.java).setup().get()
        val subjects = activity.findViewById<ViewGroup>(R.id.subjectLayout)
        val end = System.currentTimeMillis() + 10_000
        while (subjects.childCount < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }

        assertEquals(2, subjects.childCount)
        val math = subjects.getChildAt(0)
        assertEquals(activity.getString(R.string.exam_subject_math), math.findViewById<TextView>(R.id.tvSubjectName).text.toString())
        assertEquals(activity.getString(R.string.exam_subject_total_wrong_question, 12), math.findViewById<TextView>(R.id.tvTotalCount).text.toString())
        assertEquals(activity.getString(R.string.exam_subject_added_wrong_question, 3), math.findViewById<TextView>(R.id.tvNewAddCount).text.toString())
        // never reviewed (no last review time): the layout's words stand
        assertEquals(activity.getString(R.string.exam_subject_not_reviewed), math.findViewById<TextView>(R.id.tvLastReviewTime).text.toString())
        val english = subjects.getChildAt(1)
        assertEquals(View.GONE, english.findViewById<View>(R.id.tvTotalCount).visibility)
        assertEquals(activity.getString(R.string.exam_subject_without_wrong_question), english.findViewById<TextView>(R.id.tvLastReviewTime).text.toString())
        // the card's words read on its ground
        assertTrue(textContrast(math.findViewById(R.id.tvTotalCount), math) > 4.5)
        // the subjects stand in sight below the title bar, one under the other
        assertTrue(math.height > 0 && english.top >= math.bottom)
        // the subject's words each get a whole line within its fixed height, none squeezed off at its foot
        assertTrue(listOf(R.id.tvSubjectName, R.id.tvTotalCount, R.id.tvNewAddCount, R.id.tvLastReviewTime)
            .map { math.findViewById<TextView>(it) }.all { it.height >= it.lineHeight })
        // the icon stands in from the card's edge, and the words apart from the icon
        val icon = windowRect(math.findViewById(R.id.ivSubjectImage))
        assertTrue(icon.left > windowRect(math).left && icon.right < windowRect(math.findViewById(R.id.tvSubjectName)).left)
        // the icon stands amid the card's fixed height
        assertTrue(Math.abs(icon.centerY() - windowRect(math).centerY()) <= 1)

        // a tap within 500 ms of the last one is dropped (ClickIntervalChecker); the user taps a second later
        ClickIntervalChecker.isIntervalElapsed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        math.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1, started.requestCode)
        val list = Robolectric.buildActivity(WrongQuestionListActivity::class.java, started.intent).setup().get()
        @Suppress("UNCHECKED_CAST")
        val cards = list.findViewById<RecyclerView>(R.id.recyclerView).adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        await { cards.itemCount == 2 }
        // the list has the room below its title bar
        assertTrue(list.findViewById<RecyclerView>(R.id.recyclerView).height > 0)
        val card = { position: Int -> cards.createViewHolder(list.findViewById<RecyclerView>(R.id.recyclerView), cards.getItemViewType(position))
            .also { cards.bindViewHolder(it, position) }.itemView }
        assertEquals("1", BackendServer.requests("/ev/exam/v1/get_user_banke_wrong_book/").single().fields["subject"])
        assertEquals(" /2", card(0).findViewById<TextView>(R.id.tvTotalCount).text.toString())
        assertEquals(activity.getString(R.string.exam_question_wrong_times, 3), card(0).findViewById<TextView>(R.id.tvWrongTimes).text.toString())
        assertEquals(View.GONE, card(1).findViewById<View>(R.id.tvWrongTimes).visibility)
        // the list's first load shows its guide: a tap moves it to its second step, the next tap closes it; the first
        // step's hole lies on the title, the second's on the download icon
        val bar = list.findViewById<CommonTitleBar>(R.id.mCommonTitleBar)
        val middle = { v: View -> windowRect(v).let { listOf(it.centerX(), it.centerY()) } }
        val lyingOn = { hole: Int, target: View -> middle(list.findViewById(hole)).zip(middle(target)).all { (a, b) -> Math.abs(a - b) <= 2 } }
        val guide = list.findViewById<View>(R.id.ivGuideHole1).also { assertTrue(it.isShown) }.parent as View
        assertTrue(lyingOn(R.id.ivGuideHole1, bar.titleText))
        guide.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(list.findViewById<View>(R.id.ivGuideImg2).isShown)
        assertTrue(lyingOn(R.id.ivGuideHole2, bar.rightText))
        guide.performClick()
        assertEquals(null, guide.parent)
        // a tap on the title opens the list of the subject's classes
        list.findViewById<CommonTitleBar>(R.id.mCommonTitleBar).titleText.performClick()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.bankeListLayout).visibility)
        // a class's row stands in from the screen's edge, its count beside its name on one line
        shadowOf(Looper.getMainLooper()).idle()
        val banke = list.findViewById<RecyclerView>(R.id.bankeListView).getChildAt(0)
        val bankeName = windowRect(banke.findViewById(R.id.tvBankeName))
        val bankeCount = windowRect(banke.findViewById(R.id.tvQuestionCount))
        assertTrue(bankeName.left > 0 && bankeCount.left >= bankeName.right && bankeCount.top == bankeName.top)
        // a tap beside the classes folds them away, uncovering the cards
        list.findViewById<View>(R.id.bankeListLayout).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, list.findViewById<View>(R.id.bankeListLayout).visibility)

        card(1).performClick()
        await { list.findViewById<ViewPager>(R.id.viewPager)?.currentItem == 1 }
        assertEquals(2, list.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        // each question, a blank filling and a true or false, stands in from both edges of its page, words and options,
        // and so does the count of its wrong answers below it
        val inner = views(list.findViewById(R.id.viewPager), View::class.java)
            .filter { it.id in listOf(R.id.tvQuestionContent, R.id.optionTrue, R.id.optionFalse, R.id.tvWrongTimes) }
        assertEquals(6, inner.size)
        inner.forEach { v -> val page = windowRect(generateSequence(v) { it.parent as? View }.first { it.parent is ViewPager })
            assertTrue(windowRect(v).left > page.left && windowRect(v).right < page.right) }
        // the true or false's two option boxes stand apart, one under the other
        val (yes, no) = listOf(R.id.optionTrue, R.id.optionFalse).map { id -> windowRect(inner.single { it.id == id }) }
        assertTrue(no.top > yes.bottom)
        // the paper lies over the list and takes the finger: a touch where the first card lies below opens no other question
        tap(list.window.decorView, list.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1, list.findViewById<ViewPager>(R.id.viewPager).currentItem)
        // checking an unanswered question sends nothing and fades in the tip over the paper, which says so in words
        list.findViewById<ViewPager>(R.id.viewPager).findViewById<View>(R.id.btnCheckAnswer).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val tip = list.findViewById<View>(R.id.checkAnswerTip)
        assertTrue(tip.alpha == 1f && tip is TextView && tip.text.isNotBlank() && textContrast(tip) > 4.5)

        // both questions chosen, the download offers the two styles; a tap on the second's image selects it alone, its image
        // showing the selected state, and the style dialog's download button, a word, sends it
        list.findViewById<View>(R.id.tvChooseAll).performClick()
        // choose all, chosen, shows it in its words
        assertEquals(android.graphics.Color.parseColor("#FF6633"), list.findViewById<TextView>(R.id.tvChooseAll).currentTextColor)
        list.findViewById<View>(R.id.btnDownload).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val styles = list.supportFragmentManager.findFragmentByTag("questions_style_dialog")!!.requireView()
        assertEquals(listOf("Answers apart", "Answers with questions"), listOf(R.id.tvStyleText1, R.id.tvStyleText2).map { styles.findViewById<TextView>(it).text.toString() })
        styles.findViewById<View>(R.id.ivStyleImg2).performClick()
        assertEquals(listOf(false, true), listOf(R.id.ivStyleImg1, R.id.ivStyleImg2).map {
            styles.findViewById<ImageView>(it).drawable.state.contains(android.R.attr.state_selected) })
        val download = styles.findViewById<TextView>(R.id.btnDownload)
        assertEquals(list.getString(R.string.exam_questions_download), download.text.toString())
        download.performClick()
        await { BackendServer.requests("/ev/exam/v1/down_load_user_wrong_question/").isNotEmpty() }
        assertEquals("2", BackendServer.requests("/ev/exam/v1/down_load_user_wrong_question/").single().fields["content_type"])

        // deleting the question shown, the last one, sends it and leaves the one before it, the loading over
        val paper = list.supportFragmentManager.fragments.filterIsInstance<WrongPaperFragment>().single()
        paper.requireView().findViewById<CommonTitleBar>(R.id.title_bar).rightText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        paper.childFragmentManager.fragments.filterIsInstance<CommonDialog>().single().requireView().findViewById<View>(R.id.right_btn_textview).performClick()
        await { BackendServer.requests("/ev/exam/v1/update_wrong_question_status/").isNotEmpty() && !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(1, list.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aFailedLoadOfTheWrongQuestionsShowsARetryThatLoadsThem() {
        val data = File(javaClass.getResource("/exam/wrongbook")!!.toURI())
        TestNetworkProvider.startBackend(data)
        BackendServer.stop()
        val list = Robolectric.buildActivity(WrongQuestionListActivity::class.java, Intent().putExtra("subject_type", 1)).setup().get()
        val retry = list.findViewById<View>(R.id.error_retry)
        await { retry.isShown }
        assertEquals("Retry", (retry as TextView).text.toString())  // the button says what it does

        TestNetworkProvider.startBackend(data)
        retry.performClick()
        val cards = list.findViewById<RecyclerView>(R.id.recyclerView).adapter!!
        await { cards.itemCount == 2 }
        assertEquals(2, cards.itemCount)
        assertEquals(View.GONE, list.findViewById<View>(R.id.errorView).visibility)
    }

    /** runs the main looper, its clock going on, until [shown] holds */
    private fun await(shown: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!shown() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** a subjective question of the wrong book, its answer checked: the page lists the question and the answer's rows,
     *  and the student marks it right himself */
    @Test
    fun aCheckedSubjectiveQuestionIsMarkedByTheStudent() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val marks = mutableListOf<Any?>()
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SubjectiveQuestionListener::class.java)) { _, m, args ->
            if (m.name == "submitSubjectingResult") marks += args[1]
            null
        } as SubjectiveQuestionListener
        val question = Gson().fromJson("""{"ques_meta": {"ques_id": "q-3", "ques_name": "Draw"}, "ques_tree": {"sub_ques_results": [],
            "ques_result": {"score": 0, "answer_state": 2, "ques": {"question_id": "q-3", "ques_type": 3, "ques_score": 10,
            "display_content": "Draw a square"}}}}""", ExamData::class.java)
        question.quesTree.contentSpannable = android.text.SpannableString("Draw a square")
        val view = SubjectiveQuizView(activity, listener)
        activity.setContentView(view)
        // the wrong book's check of a subjective question: shown with its answer, under a fresh answer id
        view.bindQuestionPage(QuestionPage(question, examType = ExamType.WRONG_QUESTION, showAnswer = true, wrongAnswerId = ""), true)
        shadowOf(Looper.getMainLooper()).idle()
        // the page lists the question and its answer's rows
        assertTrue(view.findViewById<View>(R.id.tvQuestionContent) is com.edu.ev.latex.android.LaTeXtView)
        assertTrue(view.findViewById<View>(R.id.mainTextView) != null)
        view.findViewById<View>(R.id.btnRight).performClick()
        assertEquals(listOf<Any?>(true), marks)
    }
}
