/*
 * Shows a graded photo with overlay marks, counts of right and marked items, and buttons for
 * retaking, sharing and, when the result allows it, oral practice; tapping a mark opens a
 * question-card fragment for that item. onCreate warms the WebView pool, initViews reads the
 * parcelable "result" extra, lays out mock or normal mode, fills markCoverView and posts
 * ScrollRevealRunnable to build the scroll-shrink animator, and shouldLoadData then creates both
 * view models and observes feedback. showResultItem works in two phases: its first call opens the
 * card and starts hintAnimator shrinking the photo area, and the animator's end calls it again to
 * scroll and place the index badge. onCardExpand clears that state and plays the shrink backwards.
 */
package com.edu.android.daliketang.photosearch

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.n
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.ViewModelFactory
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.photosearch.util.updateConstraintLayoutParams
import com.edu.android.daliketang.photosearch.viewmodel.PhotoMarkResultViewModel
import com.edu.android.daliketang.photosearch.widget.FeedbackDialog
import com.edu.android.daliketang.photosearch.widget.MarkCoverView
import com.edu.android.photosearch.base.PhotoSearchConfig
import com.edu.android.photosearch.base.model.ImageSearchResult
import com.edu.android.photosearch.base.model.ItemResult
import com.edu.android.questioncard.QuestionCardInitializer
import com.edu.android.questioncard.cardcontainer.CardContainerCallback
import com.edu.android.questioncard.cardcontainer.MyQuestionCardContainerFragment
import com.edu.android.questioncard.questionitem.SearchItemIndex
import com.edu.android.questioncard.viewmodel.QCContainerViewModel
import com.edu.android.questioncard.webview.WebViewPool2
import com.edu.android.utils.ImageUtils2
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.UriFileUtils
import com.edu.android.utils.external.ScreenUtils

import kotlinx.android.synthetic.main.activity_photo_mark_result.*

import java.io.File

import javax.inject.Inject

import org.jetbrains.anko.dip

@RouteUri("//study/photo/markresult", "//study/photo/result")
class PhotoMarkResultActivity() : DiActivity(), CardContainerCallback {
    /**
     * Set by the first successful share and reused on later share taps; the file behind it is
     * deleted in onDestroy.
     */
    private var markedPhotoUri: Uri? = null
    private var questionCardFragment: MyQuestionCardContainerFragment? = null
    /**
     * False means the next showResultItem opens the card; true means it only scrolls and moves the
     * badge. onCardExpand resets it.
     */
    private var questionCardShown = false
    /**
     * The item the feedback observers in shouldLoadData act on; replaced on every showResultItem
     * call.
     */
    private var selectedItem: ItemResult? = null
    /**
     * Stays null until ScrollRevealRunnable runs, so before then every hintAnimator?. call does
     * nothing.
     */
    private var hintAnimator: ValueAnimator? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PhotoMarkResultViewModel>
    private lateinit var viewmodel: PhotoMarkResultViewModel
    private lateinit var questionCardViewModel: QCContainerViewModel

    private lateinit var imageSearchResult: ImageSearchResult
    private var markedBitmap: Bitmap? = null
    /**
     * Each extra falls back to a default when absent or of another type: an empty Uri, a 0.75
     * aspect ratio, and normal (non-mock) mode.
     */
    private val photoUri by lazy { intent?.extras?.get("photoUri") as? Uri ?: Uri.EMPTY }
    private val ratio by lazy { intent?.extras?.get("ratio") as? Float ?: 0.75f }
    private val inMockMode by lazy { intent?.extras?.get("inMockMode") as? Boolean ?: false }

    /**
     * The screen-height offset, 15% of the height, at which a tapped item is scrolled to; on a
     * 2000 px screen it is 300 px.
     */
    private val questionCenterHeight by lazy { (0.15f * ScreenUtils.getScreenHeight()).toInt() }

    /**
     * True until the first showResultItem call, which hides the mock-mode hints for good;
     * ScrollRevealRunnable shows them only while it is still true.
     */
    private var hintPending = true
    /**
     * Bobs the mock hints between 0 and 5 dp, 600 ms per leg, reversing forever; initViews adds
     * its update listener only in mock mode, and it must be cancelled in onDestroy.
     */
    private val takePhotoHintAnimator by lazy {
        ValueAnimator.ofFloat(0f, dip(5).toFloat()).apply {
            interpolator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PathInterpolator(0.445f, 0.05f, 0.55f, 0.95f)
            } else {
                LinearInterpolator()
            }
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            duration = 600
        }
    }

    /**
     * Posted to scrollView so it runs after layout, when measuredHeight is known. It builds, but
     * does not start, a 300 ms animator that shrinks the scroll view from its measured height to
     * 30% of the screen height. In mock mode it also centres the 152 dp wide hints 62 dp above the
     * first corrected and first question items; a frame with left 100 and width 200 gives a hint
     * left margin of 200 minus 76 dp.
     */
    private inner class ScrollRevealRunnable : Runnable {
        override fun run() {
            hintAnimator = ValueAnimator.ofFloat(scrollView.measuredHeight.toFloat(), 0.3f * ScreenUtils.getScreenHeight())
            hintAnimator!!.run { duration = 300 }
            hintAnimator!!.addUpdateListener {
                val h = it.animatedValue as Float
                scrollView.updateConstraintLayoutParams {
                    height = h.toInt()
                }
            }
            if (inMockMode && hintPending) {
                markCoverView.getFirstCorrectedItem()?.run {
                    showCorrectResultHint.updateConstraintLayoutParams {
                        leftMargin = (
                            getFrameRect().left + getFrameRect().width() / 2 - dip(152) / 2).toInt()
                        topMargin = (
                            getFrameRect().top - dip(62)).toInt()
                    }
                    showCorrectResultHint.visibility = View.VISIBLE
                }
                markCoverView.getFirstQuestionItem()?.run {
                    showQuestionResultHint.updateConstraintLayoutParams {
                        leftMargin = (
                            getFrameRect().left + getFrameRect().width() / 2 - dip(152) / 2).toInt()
                        topMargin = (
                            getFrameRect().top - dip(62)).toInt()
                    }
                    showQuestionResultHint.visibility = View.VISIBLE
                }
                takePhotoHintAnimator.start()
            }
        }
    }

    override fun getPreviousActivity() {
        // Set before super so the base class sees it when it runs.
        transitionType = 1
        super.getPreviousActivity()
    }

    override fun onPrepare() {
        setStatusBarTranslucent(false)
        setContentView(R.layout.activity_photo_mark_result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // WebViewPool2.getInstance comes before super.onCreate; if it throws, the question-card
        // library is initialised and the event is reported instead. The pref reset to 0 is inside
        // the try, so it is skipped when getInstance throws.
        try {
            WebViewPool2.getInstance()
            PreferenceStore.getAppEditor(this).putInt("request_start_oral_practice", 0).apply()
        } catch (e: Exception) {
            QuestionCardInitializer.initialize(applicationContext)
            com.bytedance.article.common.monitor.stack.b.a("webview cache instance is null when use")
        }
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        super.initViews()
        val coverView = findViewById<View>(R.id.coverView)
        // Starts fully opaque so onResume can fade it out over the content.
        coverView.alpha = 1f
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only on API 23 and above is the bottom inset recorded through InsetsBottomListener.
            window.decorView.setOnApplyWindowInsetsListener(InsetsBottomListener)
        }
        // Without a result the activity finishes and leaves imageSearchResult uninitialised;
        // shouldLoadData checks for exactly this.
        imageSearchResult = intent.getParcelableExtra("result") ?: run{
            finish()
            return
        }
        // Mock mode uses a fixed 0.736 aspect ratio and shows only the mock retake button.
        if (inMockMode) {
            photo.aspectRatio = 0.736f
            takePhotoAndShareGroup.visibility = View.GONE
            oralPracticeButton.visibility = View.GONE
            takePhotoRetryMock.visibility = View.VISIBLE
            takePhotoHintAnimator.addUpdateListener {
                showCorrectResultHint.translationY = it.animatedValue as Float
                showQuestionResultHint.translationY = it.animatedValue as Float
            }
        } else {
            takePhotoAndShareGroup.visibility = View.VISIBLE
            photo.aspectRatio = ratio
            shareButton.layoutParams.run {
                this as ConstraintLayout.LayoutParams
                // With display_quiz the retake button narrows to 212 dp and the share margin
                // shrinks to 24 dp to leave room for the oral-practice button; otherwise the
                // values are 248 dp and 46 dp.
                if (imageSearchResult.display_quiz) {
                    TeaEventSender.sendEvent("kousuan_exercise_entrance_show")
                    this.marginStart = dip(24)
                    takePhotoRetry.layoutParams = takePhotoRetry.layoutParams.apply { width = dip(212) }
                    shareButton.layoutParams = this
                    oralPracticeButton.visibility = View.VISIBLE
                    oralPracticeButton.setOnClickListener {
                        if (ClickIntervalChecker.isIntervalElapsed()) {
                            // The cursor is read at click time, so it reflects whatever was stored
                            // after onCreate reset it to 0.
                            val cursor = PreferenceStore.getAppPrefs(this@PhotoMarkResultActivity)
                                    .getInt("request_start_oral_practice", 0)
                            com.bytedance.router.h.a(this@PhotoMarkResultActivity, "//study/oral/practice")
                                    .a("search_id", imageSearchResult.search_id.toString())
                                    .a("enter_from", "entrance")
                                    .a("cursor", cursor)
                                    .a()
                        }
                    }
                } else {
                    takePhotoRetry.layoutParams = takePhotoRetry.layoutParams.apply { width = dip(248) }
                    this.marginStart = dip(46)
                    shareButton.layoutParams = this
                    oralPracticeButton.visibility = View.GONE
                }
            }
        }

        photo.setImageURI(photoUri)
        // Takes only the first page's items; a null pages list or empty page passes null.
        markCoverView.setItems(imageSearchResult.pages?.getOrNull(0)?.item_result)

        correctCount.text = imageSearchResult.right_item_count.toString()
        // The wrong count is the cover view's impeachCount, not wrong_item_count from the result.
        wrongCount.text = markCoverView.impeachCount.toString()

        // With nothing to display the show-more row is hidden and the status is all_right;
        // otherwise status is all_wrong when impeachCount equals wrong_item_count and part_right
        // in every other case.
        if (markCoverView.getDisplayItemCount() == 0) {
            showMoreView.visibility = View.GONE
            TeaEventSender.sendEvent("kousuan_grade_result_show", mapOf("status" to "all_right"))
        } else {
            // Opens the first display item with seeDetail true, which only changes the event's
            // enter_from.
            showMoreButton.setOnClickListener { showResultItem(0, true) }
            if (markCoverView.impeachCount == imageSearchResult.wrong_item_count) {
                TeaEventSender.sendEvent("kousuan_grade_result_show", mapOf("status" to "all_wrong"))
            } else {
                TeaEventSender.sendEvent("kousuan_grade_result_show", mapOf("status" to "part_right"))
            }
        }

        shareButton.setOnClickListener {
            // The marked view is captured on each tap, even when a cached Uri is reused below.
            markedBitmap = ImageUtils2.captureView(markedPhotoView)
            var str = if (imageSearchResult.right_item_count == imageSearchResult.wrong_item_count) {
                "全对，太棒了~"
            } else {
                "今天又答对了 ${imageSearchResult.right_item_count} 道题"
            }
            // A Uri from an earlier share is reused at once; return@setOnClickListener skips the
            // viewmodel.sharePhoto branch.
            markedPhotoUri?.run {
                com.bytedance.router.h.a(this@PhotoMarkResultActivity, "//study/photo/share")
                        .a("photoMarked", markedPhotoUri)
                        .a("ratio", photo.aspectRatio)
                        .a("shareContent", str)
                        .a()
                return@setOnClickListener
            }

            markedBitmap?.run {
                // sharePhoto delivers the Uri through the callback, which caches it before
                // routing.
                viewmodel.sharePhoto(this) {
                    markedPhotoUri = it
                    com.bytedance.router.h.a(this@PhotoMarkResultActivity, "//study/photo/share")
                            .a("photoMarked", markedPhotoUri)
                            .a("ratio", photo.aspectRatio)
                            .a("shareContent", str)
                            .a()
                }
            }
        }
        quitButoon.setOnClickListener { onBackPressed() }
        takePhotoRetry.setOnClickListener {
            TeaEventSender.sendEvent("enter_kousuan_grade_photopage",
                    mapOf("enter_from" to PhotoSearchConfig.enterFrom,
                            "scene" to "result_rephoto"))
            // Calls super.onBackPressed so this class's onBackPressed does not also send its
            // result_back or sample_page event; each retake button sends its own scene.
            super.onBackPressed()
        }
        takePhotoRetryMock.setOnClickListener {
            TeaEventSender.sendEvent("enter_kousuan_grade_photopage",
                    mapOf("enter_from" to PhotoSearchConfig.enterFrom,
                            "scene" to "sample_page"))
            super.onBackPressed()
        }
        // The click listener, the card fragment and the reveal animator exist only when there is
        // at least one page; with no pages, mark taps do nothing and hintAnimator stays null.
        if (!imageSearchResult.pages.isNullOrEmpty()) {
            markCoverView.setItems(imageSearchResult.pages?.getOrNull(0)?.item_result)
            markCoverView.onMarkCoverViewClickListener = (object : MarkCoverView.OnMarkCoverViewClickListener{
                override fun onItemClick(position: Int) {
                    // When the card dialog is already showing it just slides to the item; the
                    // return leaves onItemClick because run's lambda is inline.
                    questionCardFragment?.run {
                        if (dialog?.isShowing == true) {
                            slideToItem(position)
                            return
                        }
                    }
                    showResultItem(position, false)
                }
            })
            // The fragment's root view is built on an idle handler and its WebViews preloaded so
            // the first showResultItem opens it quickly.
            questionCardFragment = MyQuestionCardContainerFragment.newInstance(null, this).apply {
                preloadRootViewEnable = true
                preloadFragmentViewOnIdleHandler(LayoutInflater.from(this@PhotoMarkResultActivity))
            }
            MyQuestionCardContainerFragment.preloadWebViews(this)
            scrollView.post(ScrollRevealRunnable())

        }
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        // Skips view-model setup when initViews finished early for lack of a result.
        if (!this::imageSearchResult.isInitialized) {
            return super.shouldLoadData(savedInstanceState)
        }
        viewmodel = ViewModelProviders.of(this, viewModelFactory).get(PhotoMarkResultViewModel::class.java)
        // This factory ignores modelClass and always builds a QCContainerViewModel from the
        // current result.
        questionCardViewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return QCContainerViewModel(imageSearchResult) as T
            }

        }).get(QCContainerViewModel::class.java)
        // State 1 stores feedback record 1 on the selected item; state 2 opens FeedbackDialog; any
        // other state shows the other message. In the dialog, when NetworkUtils.b returns true,
        // option 9 stores record 2 locally without submitting and other options go to
        // viewmodel.submitFeedback.
        questionCardViewModel.feedbackState.observe(this as LifecycleOwner,
                androidx.lifecycle.Observer { state ->
            when (state) {
                1 -> {
                    selectedItem?.run {
                        questionCardViewModel.updateItem(this.apply { setFeedbackRecord(1) })
                    }
                    n.a(this, "感谢反馈")
                }
                2 -> {
                    FeedbackDialog(this@PhotoMarkResultActivity, object : FeedbackDialog.FeedbackListener {
                        override fun onOptionSelected(option: Int) {
                            if (NetworkUtils.b(this@PhotoMarkResultActivity)) {
                                if (option == 9) {
                                    n.a(this@PhotoMarkResultActivity, "感谢反馈")
                                    questionCardViewModel.updateItem(selectedItem!!.apply { setFeedbackRecord(2) })
                                } else {
                                    selectedItem?.run {
                                        viewmodel.submitFeedback(this, option)
                                    }
                                }
                            } else {
                                n.a(this@PhotoMarkResultActivity, "网络异常，请重试")
                            }
                        }
                    })
                        .show()
                }
                else -> {
                    n.a(this, "不可重复提交")
                }
            }
        })

        // Answer to submitFeedback; the pair's second value is the item, which gets record 2 and
        // is pushed back to the card view model.
        viewmodel.feedback.observe(this as LifecycleOwner,  androidx.lifecycle.Observer {
            n.a(this, "感谢反馈")
            questionCardViewModel.updateItem(it.second.apply { setFeedbackRecord(2) })
        })
        viewmodel.error.observe(this as LifecycleOwner,  androidx.lifecycle.Observer {
            n.a(this, "感谢反馈")
        })
        return super.shouldLoadData(savedInstanceState)
    }

    /**
     * Fades the cover out over 450 ms, then sets it to GONE so it no longer takes part in layout
     * or touch.
     */
    override fun onResume() {
        super.onResume()
        coverView.animate()
                .alpha(0f)
                .setDuration(450)
                .withEndAction { coverView.run { alpha = 0f; visibility = View.GONE } }
                .start()
    }

    override fun onDestroy() {
        // Releases the last captured bitmap, stops the infinite bob, frees cached WebViews and
        // detaches the fragment's listener before deleting the shared file through its resolved
        // path.
        markedBitmap?.recycle()
        takePhotoHintAnimator.cancel()
        MyQuestionCardContainerFragment.clearWebViewCache()
        questionCardFragment?.run { setContainerListener(null); questionCardFragment = null }
        markedPhotoUri?.run {
            val f = File(UriFileUtils.getPath(this@PhotoMarkResultActivity, this))
            if (f.exists()) {
                f.delete()
            }
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Mock mode reports the sample_page scene, and normal mode reports result_back.
        if (inMockMode) {
            TeaEventSender.sendEvent("enter_kousuan_grade_photopage",
                    mapOf("enter_from" to PhotoSearchConfig.enterFrom,
                            "scene" to "sample_page"))
        } else {
            TeaEventSender.sendEvent("enter_kousuan_grade_photopage",
                    mapOf("enter_from" to PhotoSearchConfig.enterFrom,
                            "scene" to "result_back"))
        }
        super.onBackPressed()
    }

    /**
     * Stores the bottom system inset in PhotoSearchConfig.sourceType, then hands the insets to the
     * view's default handling unchanged.
     */
    private object InsetsBottomListener : View.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
            PhotoSearchConfig.sourceType = insets.systemWindowInsetBottom
            return v.onApplyWindowInsets(insets)
        }
    }

    private fun showResultItem(itemIndex: Int, seeDetail: Boolean) {
        // The first call in any mode hides both mock hints and stops their bobbing; they are never
        // shown again.
        if (hintPending) {
            hintPending = false
            showCorrectResultHint.visibility = View.GONE
            showQuestionResultHint.visibility = View.GONE
			takePhotoHintAnimator.cancel()
        }
        val item = markCoverView.getDisplayItem(itemIndex)
        selectedItem = item
        val its = item.getFrameRect()
        // Second phase: after 220 ms the badge shows the 1-based number. An item whose top is
        // within questionCenterHeight scrolls to 0 and the badge sits above it, lifted by max(h/3,
        // h − top) when top ≤ h; with h 60 and top 10, translationY is 10 − 50 = −40. A lower item
        // scrolls by top − questionCenterHeight, so top 800 with a 300 offset scrolls to 500.
        if (questionCardShown) {
            if (seeDetail) {
                TeaEventSender.sendEvent("kousuan_grade_question_result_show",
                        mapOf("enter_from" to "see_detail"))
            } else {
                TeaEventSender.sendEvent("kousuan_grade_question_result_show",
                        mapOf("enter_from" to "click_question"))
            }
            markCoverIndex.visibility = View.GONE
            val top = its.top
            markCoverIndex.postDelayed(Runnable {
                markCoverIndex.text = (itemIndex + 1).toString()
                markCoverIndex.visibility = View.VISIBLE
                if (top <= questionCenterHeight) {
                    scrollView.smoothScrollTo(0, 0)
                    markCoverIndex.translationX = (
                            its.left + its.width() / 2 - markCoverIndex.width / 2).toFloat()
                    markCoverIndex.translationY = its.top - if (top > markCoverIndex.height) {
                        markCoverIndex.height.toFloat()
                    } else {
                        Math.max(
                                markCoverIndex.height.toFloat() / 3,
                                markCoverIndex.height - top)
                    }
                } else {
                    val y = top - questionCenterHeight
                    scrollView.smoothScrollTo(0, y.toInt())
                    markCoverIndex.translationX = (
                            its.left + its.width() / 2 - markCoverIndex.width / 2).toFloat()
                    markCoverIndex.translationY = (
                            its.top - markCoverIndex.height).toFloat()
                }
            }, 220)
        } else {
            // A question_card_show setting of 0 blocks the card; questionCardShown stays false, so
            // later taps land here again.
            if (PreferenceStore.getSettingPrefs(BaseApplication.appContext)
                            .getInt("question_card_show", 1) == 0) {
                n.a(this, "手机系统版本低，不支持题目详情查看")
                return
            }

            questionCardFragment?.run {
                show(supportFragmentManager, SearchItemIndex(item.getSearchItemId(), item.getSearchCorrectId()))
            }
            questionCardShown = true
            // Only Animator listeners are removed; the update listener that resizes scrollView
            // stays, and the new end listener re-enters showResultItem in its second phase.
            hintAnimator?.removeAllListeners()
            hintAnimator?.addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(p0: Animator?) {}

                override fun onAnimationEnd(p0: Animator?) {
                    showResultItem(itemIndex, seeDetail)
                }

                override fun onAnimationCancel(p0: Animator?) {}

                override fun onAnimationStart(p0: Animator?) {}

            })
            hintAnimator?.start()
        }
    }

    override fun onCardExpand() {
        // Dropping the end listener before reverse keeps the growing animation from calling
        // showResultItem again.
        markCoverIndex.visibility = View.GONE
        questionCardShown = false
        hintAnimator?.removeAllListeners()
        hintAnimator?.reverse()
    }

    override fun onCardCollapse() {}
    override fun setCardState(cardState: Int) {}

    override fun updateCardBounds(searchItemId: Int, searchCorrectId: Long, questionId: Long, rightItemCount: Int) {
        // The lookup key is the two ids' decimal strings joined; searchCorrectId 12 with
        // questionId 345 gives "12345".
        val id = StringBuilder().append(searchCorrectId).append(questionId).toString()
        val itemIndex = markCoverView.indexOfItem(id)
        // The result of indexOfItem is passed on without a check for a missing key.
        showResultItem(itemIndex, false)
    }

    override fun onStop() {
        // onStop does not call super itself; super.onStop is reached only through superOnStop.
        PhotoMarkResultActivityHook.insertPreDraw(this)
    }

    // Runs the framework's onStop.
    fun superOnStop() {
        super.onStop()
    }
}
