package com.edu.classroom.quiz

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.core.Scene
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.ui.callback.QuizPanelPresenter
import com.edu.classroom.quiz.ui.normal.BaseQuizStaticFragment
import com.edu.classroom.quiz.ui.injection.HalfGroupQuizInjector
import com.edu.classroom.quiz.ui.normal.HalfGroupQuizStaticFragment
import com.edu.classroom.quiz.ui.normal.HalfQuizStaticFragment
import com.edu.classroom.quiz.ui.normal.QuizStaticFragment
import com.edu.classroom.quiz.ui.normal.inject.HalfQuizStaticFragmentInjector
import com.edu.classroom.quiz.ui.normal.inject.QuizStaticFragmentInjector
import com.edu.classroom.quiz.ui.normal.QuizStaticFragmentInjector as QuizStaticMembers
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.fsmField
import com.edu.classroom.fsmMessage
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.message.MessageDispatcher2
import com.edu.classroom.message.decoder.FsmDecoder
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FsmManager
import com.edu.classroom.quiz.decoder.QuizFsmFieldDecoder
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.repo.LiveQuizRepository
import com.edu.classroom.quiz.ui.normal.QuizStaticViewModel
import com.edu.classroom.teachingFsm
import com.edu.classroom.waitFor
import com.edu.classroom.assertApart
import com.edu.classroom.textContrast
import com.edu.classroom.text
import com.edu.classroom.windowRect
import com.edu.classroom.shapeColour
import com.edu.classroom.readsOver
import com.edu.stubserver.BackendServer
import com.google.gson.JsonParser
import edu.drariza.common.FsmField
import edu.drariza.quiz.QuizData
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuestionAnswer
import edu.drariza.quiz.UserQuizAnswer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * In-class quiz: the live quiz manager loads the room's quizzes; when the room's state opens a quiz, the
 * quiz screen's view model shows it begun, with its question read from the quiz; the student's picked option is
 * judged and the answer the screen builds from it is submitted, and the server's record reaches the quiz. When the
 * room's state closes the quiz, the quiz screen shows the question's answer.
 */
@RunWith(RobolectricTestRunner::class)
class InClassQuizTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val stimulate = SilentStimulateEntitySubscriber()

    /** The live room's part of the classroom graph that the plain, half and half mini-group quiz screens ask for. */
    class QuizHost : Fragment(), QuizStaticFragmentInjector, HalfQuizStaticFragmentInjector, HalfGroupQuizInjector {
        lateinit var manager: QuizService2
        var half = false
        var group = false

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction().add(view.id, if (group) HalfGroupQuizStaticFragment() else if (half) HalfQuizStaticFragment() else QuizStaticFragment()).commitNow()
        }

        override fun inject(halfQuizFragment: HalfQuizStaticFragment) = inject(halfQuizFragment as BaseQuizStaticFragment)

        override fun inject(quizFragment: QuizStaticFragment) = inject(quizFragment as BaseQuizStaticFragment)

        override fun inject(fragment: HalfGroupQuizStaticFragment) = inject(fragment as BaseQuizStaticFragment)

        private fun inject(quizFragment: BaseQuizStaticFragment) {
            QuizStaticMembers.injectRoomId(quizFragment, "room1")
            QuizStaticMembers.injectScene(quizFragment, Scene.Live)
            QuizStaticMembers.injectAppLog(quizFragment, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventSink::class.java)) { _, _, _ -> null } as EventSink)
            QuizStaticMembers.injectGestureDetectHelper(quizFragment, TouchGestureDispatcher())
            QuizStaticMembers.injectQuizUiManager(quizFragment, QuizPanelPresenter())
            QuizStaticMembers.injectViewModelFactory(quizFragment, ViewModelFactory(dagger.Lazy { QuizStaticViewModel(manager) }))
        }
    }

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        File(data, "classroom/courseware/quiz/v1").mkdirs()
        val question = """{"question_id": "7", "question_type": "QuestionTypeSingle", "content": "1+1? <answer id=\"k1\"></answer>",""" +
            """ "options": "{\"k1\":{\"A\":\"1\",\"B\":\"2\"}}", "answers": "{\"k1\":{\"answer_result\":[\"B\"]}}",""" +
            // its one page's image, which no server gives here
            """ "content_url_infos": [{"img_urls": ["http://127.0.0.1:1/q7.png"]}]}"""
        File(data, "classroom/courseware/quiz/v1/user_full_quiz_record.json").writeText(
            """{"err_no": "SUCCESS", "err_tips": "", "quiz_list": [{"quiz_id": "q1", "question_list": [{"question": $question}]},""" +
            """ {"quiz_id": "q2", "question_list": [{"question": $question}, {"question": ${question.replace("\"7\"", "\"8\"")}}]},""" +
            """ {"quiz_id": "q3", "question_list": [{"question": $question}]},""" +
            """ {"quiz_id": "q4", "question_list": [{"question": $question}, {"question": ${question.replace("\"7\"", "\"8\"")}}]}],""" +
            """ "quiz_record_map": {"q2": {"quiz_state": "QuizStateBegun"}, "q3": {"quiz_state": "QuizStateBegun"}, "q4": {"quiz_state": "QuizStateBegun"}},""" +
            // the student's record of q3: option A for its one question
            """ "user_quiz_record_map": {"q3": {"user_question_record_map": {"7": {"question_id": "7", "answer_state": "AnswerStateWrong",""" +
            """ "user_answers": "{\"k1\":{\"answer_result\":[\"A\"]}}"}}},""" +
            // and of q4: B (right) for its question 7, A (wrong) for its 8
            """ "q4": {"user_question_record_map": {"7": {"question_id": "7", "answer_state": "AnswerStateRight",""" +
            """ "user_answers": "{\"k1\":{\"answer_result\":[\"B\"]}}"}, "8": {"question_id": "8", "answer_state": "AnswerStateWrong",""" +
            """ "user_answers": "{\"k1\":{\"answer_result\":[\"A\"]}}"}}}}}""")
        File(data, "classroom/courseware/quiz/v1/submit_quiz.json").writeText(
            """{"err_no": "SUCCESS", "err_tips": "", "user_quiz_record": {"right_cnt": 1}}""")
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun openedQuizIsShownAndTheAnswerIsSubmitted() {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("quiz" to QuizFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val repo = LiveQuizRepository(ClassroomConfig2.get().networkExecutor)
        val manager = QuizServiceFactory.create({ "room1" }, { stimulate }, { fsm }, { repo }, { null }, { null }, { null }).get()
        val viewModel = QuizStaticViewModel(manager)
        waitFor { manager.quizList.isNotEmpty() }

        dispatcher.dispatchMessage(fsmMessage(teachingFsm(1L).quiz(fsmField(FsmField.FieldStatus.QuizOn, 1L,
            QuizData.Builder().quiz_id("q1").build().encodeByteString()))))
        waitFor { viewModel.quizStatus.value == QuizStatus.QuizBegin }
        val quiz = viewModel.quizData.value!!
        assertEquals("q1", viewModel.quizId.value)
        val question = quiz.questionList.single()
        assertEquals(mapOf("A" to "1", "B" to "2"), question.optionTexts)

        question.selectOption("B")
        assertTrue(question.answerRecord.isRight)
        val record = question.answerRecord
        val answer = UserQuizAnswer.Builder().quiz_id("q1").user_question_answer_map(mapOf(record.questionId to
            UserQuestionAnswer.Builder().question_id(record.questionId).user_answers(record.userAnswers).build())).build()
        val responses = mutableListOf<SubmitQuizResponse>()
        viewModel.submitAnswer(answer, false, 1200).subscribe({ responses.add(it) }, {})
        waitFor { responses.isNotEmpty() }

        val sent = BackendServer.requests("classroom/courseware/quiz/v1/submit_quiz").single()
        assertEquals("q1", sent.fields["quiz_id"])
        val sentAnswer = JsonParser.parseString(sent.fields["user_quiz_answer"]).asJsonObject
            .getAsJsonObject("user_question_answer_map").getAsJsonObject("7")["user_answers"].asString
        assertEquals(listOf("B"), JsonParser.parseString(sentAnswer).asJsonObject.getAsJsonObject("k1")
            .getAsJsonArray("answer_result").map { it.asString })
        assertEquals(1, quiz.userQuizRecord.right_cnt)
    }

    /** a plain quiz the teacher closes: a second later the quiz screen's answer panel gives the question's right answer */
    @Test
    fun closedQuizShowsItsQuestionsAnswer() {
        val (quiz, manager, activity) = hostQuizScreen()
        quiz(FsmField.FieldStatus.QuizOn, 1L, "q1")
        waitFor { manager.quizStatus.value == QuizStatus.QuizBegin }
        // the bottom bar's card holds the submit button of the quiz's one question and, apart from it, the fold handle
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val bar = listOf(R.id.quiz_btn_submit, R.id.quiz_answer_holder).map { activity.findViewById<View>(it) }
        assertApart(*bar.toTypedArray())
        assertTrue(bar.all { windowRect(activity.findViewById(R.id.quiz_operation_container)).contains(windowRect(it)) })
        // its options A and B are buttons apart, each at least 40dp, and each one's word reads on its ground, chosen or not
        val grid = activity.findViewById<ViewGroup>(R.id.quiz_option_container)
        waitFor { grid.childCount == 2 }
        ShadowLooper.idleMainLooper()
        val options = (0 until grid.childCount).map { grid.getChildAt(it) as TextView }
        assertEquals(listOf("A", "B"), options.map { it.text.toString() })
        assertApart(*options.toTypedArray(), *bar.toTypedArray())
        assertTrue(options.all { minOf(it.width, it.height) >= 40 * it.resources.displayMetrics.density })
        // (the chosen look as the bar sets it, leaving the question unanswered)
        assertTrue(textContrast(options[0]) > 3 && textContrast(options[1].apply { isSelected = true }) > 3)
        options[1].isSelected = false
        // and the submit's word reads on its ground, enabled or not
        val submit = bar[0] as TextView
        assertTrue(textContrast(submit) > 3 && textContrast(submit.apply { isEnabled = false }) > 3)
        submit.isEnabled = true
        quiz(FsmField.FieldStatus.QuizOff, 2L, "q1")
        waitFor { manager.quizStatus.value == QuizStatus.QuizEnded }
        ShadowLooper.idleMainLooper(1_100, TimeUnit.MILLISECONDS)
        // the floating answer (not the bottom bar's), for question 7 of quiz q1, which the student left unanswered
        val floating = activity.findViewById<View>(R.id.quiz_floating_answer)
        assertEquals(View.VISIBLE, floating.visibility)
        assertEquals("正确答案：B    你未作答", floating.findViewById<TextView>(R.id.new_quiz_answer_text).text.toString())
        // its card stands at the screen's foot, in the bottom bar's place, and holds it
        ShadowLooper.idleMainLooper()
        val card = windowRect(activity.findViewById(R.id.quiz_floating_answer_layout))
        assertTrue(card.contains(windowRect(floating)) && card.bottom > windowRect(activity.findViewById(R.id.quiz_viewpager)).centerY())
        // its row holds the status icon beside the text
        val row = listOf(R.id.new_quiz_answer_status, R.id.new_quiz_answer_text).map { floating.findViewById<View>(it) }
        assertApart(*row.toTypedArray())
        assertTrue(row.all { windowRect(floating.findViewById(R.id.new_quiz_answer_layout)).contains(windowRect(it)) })
        // its status icon in the wrong answer's red
        assertTrue(isWrong((row[0] as ImageView).drawable))
        // quiz q3, begun, whose one question the student answered A: the bar's answer gives the right B in green and the
        // student's A in red, each read on the bar's white
        quiz(FsmField.FieldStatus.QuizOn, 3L, "q3")
        val text = activity.findViewById<View>(R.id.quiz_answer).findViewById<TextView>(R.id.new_quiz_answer_text)
        waitFor { text.isShown && text.text.toString() == "正确答案：B    你的答案：A" }
        val colours = spanColours(text.text)
        assertTrue(colours.size == 2 && isRight(colours[0]) && isWrong(colours[1]) && colours.all(::readsOnWhite))
    }

    /** a quiz the student submitted through its screen counts as answered: its question is reviewed, and closed by the
     *  teacher, it is not sent again */
    @Test
    fun submittedQuizIsNotSentAgainWhenClosed() {
        val (quiz, manager, activity) = hostQuizScreen()
        quiz(FsmField.FieldStatus.QuizOn, 1L, "q1")
        waitFor { manager.quizStatus.value == QuizStatus.QuizBegin }
        val grid = activity.findViewById<ViewGroup>(R.id.quiz_option_container)
        waitFor { grid.childCount == 2 }
        grid.getChildAt(1).performClick()
        activity.findViewById<View>(R.id.quiz_btn_submit).performClick()
        waitFor { BackendServer.requests("classroom/courseware/quiz/v1/submit_quiz").isNotEmpty() }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // its question is now reviewed: the bar shows its answer in place of the options and Submit
        assertTrue(activity.findViewById<View>(R.id.quiz_answer).isShown && !activity.findViewById<View>(R.id.quiz_btn_submit).isShown)
        quiz(FsmField.FieldStatus.QuizOff, 2L, "q1")
        waitFor { manager.quizStatus.value == QuizStatus.QuizEnded }
        ShadowLooper.idleMainLooper(1_100, TimeUnit.MILLISECONDS)
        assertEquals(1, BackendServer.requests("classroom/courseware/quiz/v1/submit_quiz").size)
    }

    /** a begun quiz of two questions opens on its report, which counts the student's right answers (read on its page),
     *  over the question's page; the bar's previous, next and back-to-report are pictures, each with its word */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun begunQuizOpensOnItsReport() {
        val (quiz, manager, activity) = hostQuizScreen()
        quiz(FsmField.FieldStatus.QuizOn, 1L, "q2")
        waitFor { manager.quizStatus.value == QuizStatus.QuizBegin }
        val report = activity.findViewById<View>(R.id.quiz_report_view)
        assertEquals(View.VISIBLE, report.visibility)
        assertEquals("答对 0  / 2 题", report.findViewById<TextView>(R.id.quiz_report_right_number_tv).text.toString())
        assertEquals(listOf("1", "2"), (0..1).map { ((report.findViewById<ViewGroup>(R.id.quiz_index_layout).getChildAt(0) as ViewGroup)
            .getChildAt(it) as TextView).text.toString() })
        // a page of its own over the question's page, its row of questions in its middle
        ShadowLooper.idleMainLooper()
        val page = windowRect(report)
        assertTrue(page.contains(windowRect(activity.findViewById(R.id.quiz_viewpager))))
        assertTrue(Math.abs(page.centerX() - windowRect(report.findViewById(R.id.quiz_index_layout)).centerX()) <= 1)
        // the count's right number, in its own colour, reads on the report's white
        assertTrue(spanColours(report.findViewById<TextView>(R.id.quiz_report_right_number_tv).text).all(::readsOnWhite))
        assertTrue(listOf(R.id.quiz_btn_previous, R.id.quiz_btn_next, R.id.quiz_btn_back_to_report)
            .map { activity.findViewById<ImageView>(it).drawable.current }.all { it is BitmapDrawable && showsWord(it.bitmap) })
        assertReportTellsRightFromWrong(quiz, activity, R.id.quiz_answer, R.id.new_quiz_answer_status)
        // the bar's fold handle shows its word, and once tapped, the bar folded, its other word on another ground
        val holder = activity.findViewById<ImageView>(R.id.quiz_answer_holder)
        val unfolded = holder.drawable.current
        holder.performClick()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertTrue(listOf(unfolded, holder.drawable.current).all { it is BitmapDrawable && showsWord(it.bitmap) } && shapeColour(unfolded) != shapeColour(holder.drawable))
    }

    /** in the half room the quiz's options are squares of their own colours, each with its letter on it, with a gap
     *  between them, a chosen one turns another, and the submit of the one question stands apart in a colour of its
     *  own, not the arrows' colour, with its word, enabled or not, as the arrows and the report's buttons have theirs;
     *  a begun quiz the student answered shows in the bar's answer panel the right option and the student's, each icon
     *  with its letter; a begun quiz of two opens on its report, a page over the question's whose words read on it */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun halfRoomQuizOptionsAndSubmitTellApart() {
        val (quiz, manager, activity) = hostQuizScreen(half = true)
        quiz(FsmField.FieldStatus.QuizOn, 1L, "q1")
        waitFor { manager.quizStatus.value == QuizStatus.QuizBegin }
        val grid = activity.findViewById<ViewGroup>(R.id.half_courseware_quiz_option_container)
        waitFor { grid.childCount == 2 }
        ShadowLooper.idleMainLooper()
        val options = (0..1).map { grid.getChildAt(it) as ImageView }
        val submit = activity.findViewById<ImageView>(R.id.half_courseware_quiz_btn_submit)
        // the options and the submit as the screen draws them, B also chosen, the submit also disabled: each shows its
        // word, some pixel of its middle apart from its ground
        fun drawn(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        val art = options.map(::drawn) + drawn(options[1].apply { isSelected = true }) + drawn(submit) + drawn(submit.apply { isEnabled = false })
        options[1].isSelected = false
        submit.isEnabled = true
        assertTrue(art.all(::showsWord))
        val colours = art.map(::ground) + shapeColour(activity.findViewById<ImageView>(R.id.half_courseware_quiz_btn_next).drawable)
        assertEquals(colours.toString(), colours.size, colours.toSet().size)
        // the bar's previous, next and back-to-report and the report's detail button: pictures, each with its word
        assertTrue(listOf(R.id.half_courseware_quiz_btn_previous, R.id.half_courseware_quiz_btn_next, R.id.half_courseware_quiz_btn_back_to_report,
            R.id.half_quiz_detail_btn).map { activity.findViewById<ImageView>(it).drawable.current }.all { it is BitmapDrawable && showsWord(it.bitmap) })
        assertEquals(View.VISIBLE, submit.visibility)
        assertApart(*options.toTypedArray(), submit)
        assertTrue(windowRect(options[1]).left > windowRect(options[0]).right)
        // while the student answers, the report and its detail button stay hidden off the question
        assertTrue(!activity.findViewById<View>(R.id.quiz_report_view).isShown)
        // quiz q3, begun, whose one question the student answered A: the answer panel's icons give the right B and the A
        quiz(FsmField.FieldStatus.QuizOn, 2L, "q3")
        val answer = activity.findViewById<View>(R.id.half_courseware_quiz_answer)
        waitFor { answer.isShown && answer.findViewById<ImageView>(R.id.half_quiz_answer_your_icon).drawable != null }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(listOf(R.id.half_quiz_answer_right_icon, R.id.half_quiz_answer_your_icon).all { showsWord(drawn(answer.findViewById(it))) })
        // quiz q2, begun, of two questions, opens on its report: a page of its own over the question's, its count read on it
        quiz(FsmField.FieldStatus.QuizOn, 3L, "q2")
        val report = activity.findViewById<View>(R.id.quiz_report_view)
        waitFor { report.isShown }
        ShadowLooper.idleMainLooper()
        assertTrue(windowRect(report).contains(windowRect(activity.findViewById(R.id.quiz_viewpager))))
        assertTrue(readsOver(report.findViewById(R.id.quiz_report_right_number_tv), report, Color.BLACK, Color.WHITE))
        // the answer panel's status tells right (green) from wrong (red): q3's A is wrong
        assertTrue(isWrong(answer.findViewById<ImageView>(R.id.half_quiz_answer_status).drawable))
        // and so do its answers' letters: the right answer B, the student's A
        assertTrue(isRight(answer.findViewById<ImageView>(R.id.half_quiz_answer_right_icon).drawable) && isWrong(answer.findViewById<ImageView>(R.id.half_quiz_answer_your_icon).drawable))
        assertReportTellsRightFromWrong(quiz, activity, R.id.half_courseware_quiz_answer, R.id.half_quiz_answer_status)
        // and so does the half mini-group room's report
        hostQuizScreen(group = true).let { (groupQuiz, _, groupActivity) ->
            assertReportTellsRightFromWrong(groupQuiz, groupActivity, R.id.half_courseware_quiz_answer, R.id.half_quiz_answer_status) }
    }

    /** quiz q4, begun, its 7 answered right and 8 wrong, opens on its report: each number centred in white on its square,
     *  green for right, red for wrong; the review of question 1 shows its status in the right's green */
    private fun assertReportTellsRightFromWrong(quiz: (FsmField.FieldStatus, Long, String) -> Unit, activity: FragmentActivity, answer: Int, status: Int) {
        quiz(FsmField.FieldStatus.QuizOn, 4L, "q4")
        val report = activity.findViewById<View>(R.id.quiz_report_view)
        waitFor { report.isShown && activity.text(R.id.quiz_report_right_number_tv).startsWith("答对 1") }
        val row = report.findViewById<ViewGroup>(R.id.quiz_index_layout).getChildAt(0) as ViewGroup
        val numbers = (0..1).map { row.getChildAt(it) as TextView }
        assertTrue(numbers.all { textContrast(it) > 3 && it.gravity == Gravity.CENTER } && isRight(numbers[0].background) && isWrong(numbers[1].background))
        // the time's number, in the report's own colour, reads on its white
        assertTrue(spanColours(report.findViewById<TextView>(R.id.quiz_report_use_time_tv).text).let { it.isNotEmpty() && it.all(::readsOnWhite) })
        numbers[0].performClick()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(isRight(activity.findViewById<View>(answer).findViewById<ImageView>(status).drawable))
    }

    /** an icon, a number's ground or a word in the right answer's green or the wrong one's red */
    private fun isRight(art: Drawable) = isRight(shapeColour(art))

    private fun isWrong(art: Drawable) = isWrong(shapeColour(art))

    private fun isRight(colour: Int) = Color.green(colour) > 2 * Color.red(colour)

    private fun isWrong(colour: Int) = Color.red(colour) > 2 * Color.green(colour)

    /** the colours of a text's coloured spans, and whether a colour reads on the report's and bar's white */
    private fun spanColours(text: CharSequence) = (text as Spanned).let { it.getSpans(0, it.length, ForegroundColorSpan::class.java) }.map { it.foregroundColor }

    private fun readsOnWhite(colour: Int) = ColorUtils.calculateContrast(colour, Color.WHITE) > 4.5

    /** a picture's ground, and whether it shows a word: some pixel of its middle apart from its ground */
    private fun ground(a: Bitmap) = a.getPixel(0, a.height / 2)

    private fun showsWord(a: Bitmap) = (a.width / 4 until a.width * 3 / 4).any { x -> (a.height / 4 until a.height * 3 / 4).any { a.getPixel(x, it) != ground(a) } }

    /** the live quiz screen hosted over the quiz manager, and the room's state message that opens or closes a quiz */
    private fun hostQuizScreen(half: Boolean = false, group: Boolean = false): Triple<(FsmField.FieldStatus, Long, String) -> Unit, QuizService2, FragmentActivity> {
        val dispatcher = MessageDispatcher2(mapOf("fsm" to FsmDecoder()))
        val fsm = FsmManager(dispatcher, mapOf("quiz" to QuizFsmFieldDecoder() as FieldDecoder<DecodedField, *>))
        val repo = LiveQuizRepository(ClassroomConfig2.get().networkExecutor)
        val manager = QuizServiceFactory.create({ "room1" }, { stimulate }, { fsm }, { repo }, { null }, { null }, { null }).get()
        if (runCatching { UiConfig.getInstance() }.isFailure) UiConfig.init(UiConfig.Builder().build())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, QuizHost().apply { this.manager = manager; this.half = half; this.group = group }).commitNow()
        waitFor { manager.quizList.isNotEmpty() }
        val quiz = { status: FsmField.FieldStatus, seq: Long, id: String -> dispatcher.dispatchMessage(fsmMessage(teachingFsm(seq)
            .quiz(fsmField(status, seq, QuizData.Builder().quiz_id(id).build().encodeByteString())))) }
        return Triple(quiz, manager, activity)
    }
}
