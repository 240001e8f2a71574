/*
 * Shows a read-only review of a finished class quiz, opened by route with its ids taken from the
 * intent extras, which feed a ClassQuizRecordViewModel built through a custom factory. Observers
 * on the view model's LiveData switch between loading, content and error states, fill the
 * answer-sheet index, show a full-screen image, and pass each quiz list into an RxJava chain that
 * preloads every question's audio. The answer sheet slides in through a translationY animator
 * built on each open, and tapping an index there slides it back out, turns the pager to page zero
 * and asks the view model to select the matching question. The companion object measures and
 * clears two cache folders, annotated with CacheAnalysis and CacheClear.
 */
package com.edu.android.daliketang.exam.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.android.clivia.ViewItem
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.UIUtils
import com.bytedance.router.annotation.RouteUri
import com.edu.android.annotation.CacheAnalysis
import com.edu.android.annotation.CacheClear
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.utils.MonitorReporter
import com.edu.android.daliketang.audioplayer.initPreloader
import com.edu.android.daliketang.audioplayer.preloadUrlAudioResources
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.adapter.QuizRecordAdapter
import com.edu.android.daliketang.exam.entity.KeciQuizReport
import com.edu.android.daliketang.exam.entity.MineV1GetQuizReportResponse
import com.edu.android.daliketang.exam.viewmodel.ClassQuizRecordViewModel
import com.edu.android.daliketang.exam.viewmodel.QuizRecordViewItem
import com.edu.android.daliketang.exam.widget.FullScreenPhotoView
import com.edu.android.daliketang.exam.widget.PaperAnswerSheetView
import com.edu.android.exam.api.QuestionMeta2
import com.edu.android.exam.support.ClassQuizAudio
import com.edu.android.network.BaseResponse
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.EnvironmentUtils
import com.edu.android.utils.FileUtils2
import com.edu.android.utils.KeyboardUtils2
import com.edu.android.widget.EmptyErrorView
import com.edu.android.widget.LoadingView
import com.edu.android.widget.PagerSlidingTabStrip
import com.edu.android.widget.SSViewPager

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

import java.io.File

import org.json.JSONObject

@RouteUri("//exam/quiz_review")
class ClassQuizRecordActivity : DiActivity() {

    // 1:课次, 其他:课时
    private val quizType: Int by lazy {
        // Each extra is read lazily on first access; a missing extra, or one stored under another
        // type such as a Long where an Int is expected, makes as? yield null and requireNotNull
        // throw IllegalArgumentException with the given message.
        requireNotNull(intent?.extras?.get("type") as? Int) { "type is null" }
    }

    private val xiaobanId: String by lazy {
        requireNotNull(intent?.extras?.get("xiaoban_id") as? String) { "xiaoban_id is null" }
    }

    private val bankeId: String by lazy {
        requireNotNull(intent?.extras?.get("banke_id") as? String) { "banke_id is null" }
    }

    private val keciId: String by lazy {
        requireNotNull(intent?.extras?.get("keci_id") as? String) { "keci_id is null" }
    }

    private val keshiId: String by lazy {
        requireNotNull(intent?.extras?.get("keshi_id") as? String) { "keshi_id is null" }
    }

    /**
     * The expected quiz count from the caller; the quizRecords observer compares it with the real
     * list size and reports a mismatch.
     */
    private val outCount: Int by lazy {
        requireNotNull(intent?.extras?.get("out_count") as? Int) { "out_count is null" }
    }

    /**
     * Tapping an index reverses the running slide-in animator so the sheet moves back down, and
     * the onAnimationEnd listener in showAnswerSheet then hides it; the jump runs right after,
     * without waiting for the animation.
     */
    private val answerSheetListener = object : PaperAnswerSheetView.IndexListener {
        override fun onIndexClick(questionId: Pair<String, Int>) {
            val answerSheetLayout = findViewById<RelativeLayout>(R.id.answerSheetLayout)
            if (answerSheetLayout.visibility == View.VISIBLE) {
                answerSheetPopAnim.reverse()
            }
            jumpToQuestion(questionId)
        }

        override fun onSubmit() {

        }
    }

    private lateinit var quizViewModel: ClassQuizRecordViewModel
    private lateinit var adapter: QuizRecordAdapter
    private lateinit var answerSheetPopAnim: ObjectAnimator
    /**
     * Keeps the count mismatch report to at most one per activity instance, even if quizRecords
     * emits again after a retry.
     */
    private var countSynced = false
    /**
     * Holds the current audio preload subscription so that the next list emission and onDestroy
     * can dispose it.
     */
    private var mediaDisposable: Disposable? = null

    override fun onPrepare() {
        setContentView(R.layout.activity_quiz_record)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loading view stays up until either the data observer or the error_ observer runs,
        // and each of them hides it.
        val loadingView = findViewById<LoadingView>(R.id.loadingView)
        loadingView.visibility = View.VISIBLE
        setSlideable(false)
        // ViewModelProviders hands back the instance already kept for this activity, so the
        // factory runs only when none exists; it ignores modelClass and casts unchecked, which
        // holds only for ClassQuizRecordViewModel.
        quizViewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return ClassQuizRecordViewModel(quizType, xiaobanId, keciId, keshiId) as T
            }
        }).get(ClassQuizRecordViewModel::class.java)
        // Each response shows the content and hides error and loading views; its runtime type
        // picks the answer-sheet setter: MineV1GetQuizReportResponse passes its questionList,
        // KeciQuizReport passes itself, and any other type only re-attaches the index listener.
        quizViewModel.data.observe(this, object : Observer<BaseResponse?> {
            override fun onChanged(t: BaseResponse?) {
                val pagerStrip = findViewById<PagerSlidingTabStrip>(R.id.pagerStrip)
                pagerStrip.visibility = View.VISIBLE
                val viewPager = findViewById<SSViewPager>(R.id.viewPager)
                viewPager.setVisibility(View.VISIBLE)
                val rightBtn: TextView = rightTextView
                rightBtn.setVisibility(View.VISIBLE)
                val errorView = findViewById<EmptyErrorView>(R.id.errorView)
                errorView.visibility = View.GONE
                val loadingView = findViewById<LoadingView>(R.id.loadingView)
                loadingView.visibility = View.GONE
                if (t is MineV1GetQuizReportResponse) {
                    findViewById<PaperAnswerSheetView>(R.id.questionIndexLayout).setQuizReviewData(
                            t.questionList
                    )
                }
                if (t is KeciQuizReport) {
                    findViewById<PaperAnswerSheetView>(R.id.questionIndexLayout).setKeciQuizReviewData(
                            t
                    )
                }
                findViewById<PaperAnswerSheetView>(R.id.questionIndexLayout).indexListener = answerSheetListener
            }
        })
        // Example: outCount 10 and a list of 8 reports real 8 against expected 10 and sets
        // countSynced; a list of exactly 10 reports nothing and leaves the flag false, so a later
        // mismatching list can still be reported.
        quizViewModel.quizRecords.observe(this, object : Observer<List<ViewItem>> {
            override fun onChanged(list: List<ViewItem>) {
                if (list.size != outCount && !countSynced) {
                    reportQuizCount(list.size)
                    countSynced = true
                }
                // Preloading restarts on every emission, not just when the count is first checked.
                initMediaResources(list)
            }
        })
        // A null or empty URL leaves the photo view as it is; this observer only ever shows it,
        // never hides it.
        quizViewModel.imageUrl.observe(this, object : Observer<String?> {
            override fun onChanged(s: String?) {
                if (!s.isNullOrEmpty()) {
                    findViewById<FullScreenPhotoView>(R.id.photoView).visibility = View.VISIBLE
                    findViewById<FullScreenPhotoView>(R.id.photoView).setUri(s)
                }
            }
        })
        // On failure the content and title button are hidden and a network error with retry is
        // shown; retry brings the loading view back and calls load(), and a later data emission
        // restores the content.
        quizViewModel.error_.observe(this, object : Observer<Throwable?> {
            override fun onChanged(e: Throwable?) {
                findViewById<LoadingView>(R.id.loadingView).visibility = View.GONE
                findViewById<PagerSlidingTabStrip>(R.id.pagerStrip).visibility = View.GONE
                findViewById<SSViewPager>(R.id.viewPager).visibility = View.GONE
                rightTextView.visibility = View.GONE
                findViewById<EmptyErrorView>(R.id.errorView).setImageResource(
                        R.drawable.ic_network_error
                )
                findViewById<EmptyErrorView>(R.id.errorView).setText("网络异常")
                findViewById<EmptyErrorView>(R.id.errorView).setRetryClickListener(
                        object : View.OnClickListener {
                            override fun onClick(view: View) {
                                findViewById<LoadingView>(R.id.loadingView).visibility = View.VISIBLE
                                quizViewModel.load()
                            }
                        }
                )
                findViewById<EmptyErrorView>(R.id.errorView).showErrorState();
            }
        })
        initPreloader()
    }

    /**
     * Disposing first keeps an older preload from running beside the new one. Example: a list of a
     * header item, quiz A with audio and quiz B with empty audio gives only the pair (A's quesId,
     * A's audio); stream errors go to MediaErrorLogger.
     */
    private fun initMediaResources(list: List<ViewItem>) {
        mediaDisposable?.dispose()
        mediaDisposable = Flowable.fromIterable(list)
                        .filter(ViewItemFilter)
                        .map(ViewItemMetaMapper)
                        .filter(MetaAudioFilter)
                        .map(AudioPairMapper)
                        .preloadUrlAudioResources(ClassQuizAudio.prepareEngine(), MediaErrorLogger)
    }


    /**
     * Styles the title bold at 17sp and the right "list" button at 14sp with no background, then
     * wires the right button to the answer sheet and the back view to the superclass back
     * handling.
     */
    @SuppressLint("ResourceAsColor")
    override fun initTitleBar() {
        super.initTitleBar()
        titleBar?.apply {
            setTitle(resources.getString(R.string.class_quiz_title))
            val titleText: TextView = getTitleText()
            titleText.setTypeface(Typeface.DEFAULT_BOLD)
            val titleText1: TextView = getTitleText()
            titleText1.setTextSize(17f)

            setRightText(resources.getString(R.string.class_quiz_list))
            val rightBtn: TextView = rightTextView
            rightBtn.setTextColor(resources.getColor(R.color.font_color_f0))
            val rightBtn1: TextView = rightTextView
            rightBtn1.setVisibility(View.VISIBLE)
            val rightBtn2: TextView = rightTextView
            val emptyBackground: Drawable? = null
            rightBtn2.setBackground(emptyBackground)
            val rightBtn3: TextView = rightTextView
            rightBtn3.setTextSize(14f)

            setBackground(emptyBackground)
            setRightEnabled(true)
        }
        val rightBtn: TextView = rightTextView
        rightBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps inside the ClickIntervalChecker window are dropped, so two quick taps
                // cannot build and start two animators for the same sheet.
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                showAnswerSheet()
            }
        })
        val backView: View = backView
        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handleBackPress()
            }
        })
    }

    /**
     * The pager starts on page 0 with the tab strip bound to it, and every page change releases
     * ClassQuizAudio so audio from the previous page is released.
     */
    override fun initViews() {
        adapter = QuizRecordAdapter(this, getSupportFragmentManager())
        val viewPager: SSViewPager = findViewById<SSViewPager>(R.id.viewPager)
        viewPager.setAdapter(adapter)
        val viewPager1: SSViewPager = findViewById<SSViewPager>(R.id.viewPager)
        viewPager1.setCurrentItem(0)
        findViewById<PagerSlidingTabStrip>(R.id.pagerStrip).setViewPager(
                findViewById<SSViewPager>(R.id.viewPager)
        )
        findViewById<SSViewPager>(R.id.viewPager).addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        ClassQuizAudio.release()
                    }

                }
        )
        findViewById<ImageView>(R.id.ivAnswerSheetBackIcon).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val answerSheetLayout = findViewById<RelativeLayout>(R.id.answerSheetLayout)
                        // The close icon acts only while the sheet is shown and not animating, so
                        // a tap during the slide does not reverse it partway.
                        if (answerSheetLayout.visibility == View.VISIBLE && !answerSheetPopAnim.isRunning) {
                            answerSheetPopAnim.reverse()
                        }
                    }
                }
        )
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {
        return super.shouldLoadData(bundle)
    }

    /**
     * A fresh animator is built on every open and replaces the old reference. Example: measured
     * height 1800 and status bar 72 slide the sheet from 1800 up to 72; the forward run ends at
     * 72, which is not greater than 72, so the sheet stays visible, while a reverse ends at 1800
     * and the end listener hides it.
     */
    private fun showAnswerSheet() {
        KeyboardUtils2.hideKeyboard(this)
        findViewById<RelativeLayout>(R.id.answerSheetLayout).visibility = View.VISIBLE
        answerSheetPopAnim = ObjectAnimator.ofFloat(
                findViewById<RelativeLayout>(R.id.answerSheetLayout),
                "translationY",
                findViewById<RelativeLayout>(R.id.answerSheetLayout).measuredHeight.toFloat(),
                UIUtils.getStatusBarHeight(this).toFloat()
        )
        answerSheetPopAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                if (findViewById<RelativeLayout>(R.id.answerSheetLayout) != null &&
                        findViewById<SSViewPager>(R.id.viewPager) != null &&
                        findViewById<RelativeLayout>(R.id.answerSheetLayout).translationY
                        > UIUtils.getStatusBarHeight(this@ClassQuizRecordActivity)
                ) {
                    findViewById<RelativeLayout>(R.id.answerSheetLayout).visibility = View.GONE
                }
            }
        })
        answerSheetPopAnim.start()
    }

    /**
     * Only the String half of the pair is compared with question ids. The pager is turned to page
     * 0 without animation, and the search is posted so that it runs on a later pass of the main
     * loop, after that page change.
     */
    private fun jumpToQuestion(questionId: Pair<String, Int>?) {
        if (questionId == null) return
        val viewPager = findViewById<SSViewPager>(R.id.viewPager)
        if (viewPager != null && viewPager.currentItem != 0) {
            viewPager.setCurrentItem(0, false)
        }
        viewPager?.post(object : Runnable {
            override fun run() {
                if (findViewById<SSViewPager>(R.id.viewPager) == null) return
                // 取最后一个匹配的题目位置，找不到时选第一题
                var index = 0
                // Example: records with ids [a, b, a] and a requested id a give index 2; a null
                // record list also leaves index at 0.
                quizViewModel.quizRecords.value?.forEachIndexed { position, item ->
                    if ((item as QuizRecordViewItem).question.quesMeta.quesId == questionId.first) {
                        index = position
                    }
                }
                quizViewModel.selectType(index)
            }
        })
    }

    /**
     * Releases quiz audio and ends the preload subscription so that neither outlives the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        ClassQuizAudio.release()
        mediaDisposable?.dispose()
    }

    /**
     * A quizType of 1 names the event keci_quiz_count and any other value keshi_quiz_count; the
     * metric pairs the real count with outCount along with the xiaoban, keshi and keci ids.
     */
    private fun reportQuizCount(i: Int) {
        try {
            val data = JSONObject()
            val metric = JSONObject()
            data.put(
                    "exception_data_event",
                    if (quizType == 1) "keci_quiz_count" else "keshi_quiz_count"
            )
            metric.put("real_quiz_count", i)
            metric.put("quiz_count", outCount)
            metric.put("xiaoban_id", xiaobanId)
            metric.put("keshi_id", keshiId)
            metric.put("keci_id", keciId)
            MonitorReporter.report(
                    "exam",
                    "exception_data_event",
                    data,
                    null,
                    metric,
                    null
            )
        } catch (e: Throwable) {
            // 上报失败时忽略
        }
    }

    /**
     * The stop is handed to ClassQuizRecordActivityHook.hookEnterTransition instead of calling the
     * base onStop here, so the base onStop runs only through callSuperOnStop.
     */
    override fun onStop() {
        ClassQuizRecordActivityHook.hookEnterTransition(this)
    }

    /**
     * Exposes the base onStop to callers outside this class, since the override above does not
     * call it itself.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    /**
     * Calls the superclass onBackPressed directly from the title bar back view.
     */
    private fun handleBackPress() {
        super.onBackPressed()
    }

    companion object {
        @JvmStatic
        @CacheClear
        fun clearCache() {
            // The two folders are cleared in separate try blocks, so a failure on the ttpreloader
            // folder still lets the CocosInteractiveCache folder be deleted; each folder is
            // touched only if it exists.
            try {
                val baseDir = EnvironmentUtils.getCacheDir(BaseApplication.getInst(), true)
                val contentCacheDir = File(baseDir, "ttpreloader")
                if (contentCacheDir.exists()) {
                    FileUtils2.deleteFile(contentCacheDir.absolutePath, false)
                }
            } catch (t: Exception) {
                t.printStackTrace()
            }
            try {
                val dir = File(
                        BaseApplication.getInst().externalCacheDir,
                        "CocosInteractiveCache"
                )
                if (dir.exists()) {
                    Logger.d("xqdebug clear cocos cache")
                    FileUtils2.deleteFile(dir.absolutePath, false)
                }
            } catch (t: Exception) {
                t.printStackTrace()
            }
        }

        @JvmStatic
        @CacheAnalysis
        fun getCacheSize(): Int {
            var cocosFileSize = 0
            var videoFileSize = 0
            var cacheSize = 0

            try {
                val baseDir = EnvironmentUtils.getCacheDir(BaseApplication.getInst(), true)
                val contentCacheDir = File(baseDir, "ttpreloader")
                if (contentCacheDir.exists()) {
                    videoFileSize = FileUtils2.getFolderSize(contentCacheDir).toInt()
                }
            } catch (t: Exception) {
                t.printStackTrace()
            }

            try {

                val dir = File(
                        BaseApplication.getInst().externalCacheDir,
                        "CocosInteractiveCache"
                )
                if (dir.exists()) {
                    Logger.d("xqdebug get cocos cache size")
                    cocosFileSize = FileUtils2.getFolderSize(dir).toInt()
                }

            } catch (t: Exception) {
                t.printStackTrace()
            }
            cacheSize += cocosFileSize
            cacheSize += videoFileSize
            return cacheSize
        }
    }

    /**
     * Keeps only QuizRecordViewItem entries, which lets the unchecked cast in ViewItemMetaMapper,
     * the next step of the chain, succeed.
     */
    private object ViewItemFilter : Predicate<ViewItem> {
        override fun test(t: ViewItem): Boolean {
            return isQuizItem(t)
        }

        private fun isQuizItem(item: ViewItem): Boolean {
            return item is QuizRecordViewItem
        }
    }

    /**
     * Works only because it runs after ViewItemFilter; given any other ViewItem, the cast would
     * throw ClassCastException.
     */
    private object ViewItemMetaMapper : Function<ViewItem, QuestionMeta2> {
        override fun apply(t: ViewItem): QuestionMeta2 {
            return toMeta(t)
        }

        private fun toMeta(item: ViewItem): QuestionMeta2 {
            return item.toQuizRecordViewItem().question.quesMeta
        }

        private fun ViewItem.toQuizRecordViewItem(): QuizRecordViewItem {
            return this as QuizRecordViewItem
        }
    }

    /**
     * Drops metas whose audio is null or empty, so the !! in AudioPairMapper never sees null.
     */
    private object MetaAudioFilter : Predicate<QuestionMeta2> {
        override fun test(t: QuestionMeta2): Boolean {
            return hasAudio(t)
        }

        private fun hasAudio(meta: QuestionMeta2): Boolean {
            return !meta.audio.isNullOrEmpty()
        }
    }

    /**
     * Pairs each question id with its audio URL for the preloader.
     */
    private object AudioPairMapper : Function<QuestionMeta2, Pair<String, String>> {
        override fun apply(t: QuestionMeta2): Pair<String, String> {
            return toAudioPair(t)
        }

        private fun toAudioPair(meta: QuestionMeta2): Pair<String, String> {
            return (meta.quesId to meta.audio!!)
        }
    }

    /**
     * The error handler given to preloadUrlAudioResources; it only prints the stack trace, so a
     * failed preload does not reach the UI.
     */
    private object MediaErrorLogger : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
