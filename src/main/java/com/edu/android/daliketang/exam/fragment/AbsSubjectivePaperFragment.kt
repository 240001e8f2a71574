/*
 * Shows an examination as a swipeable paper of subjective questions, either for answering or, when
 * show_answer is set, for reviewing answers. The examination must be assigned before initData
 * runs, because initData and every event helper read it. Each page change goes through
 * onPageSelected: it hands the node being left to examListener, saves the position for this
 * examination, refreshes the title and bottom buttons, and logs a switch event. An answer image is
 * uploaded through an Rx chain. While that chain runs, the mask view is made clickable, so the
 * answer-sheet button shows a toast instead of opening the sheet. A reset from the answer sheet
 * re-uploads every collected image through AnswerUploader and then submits. Every subscription
 * goes into one CompositeDisposable, which is cleared only when the activity is finishing.
 */
package com.edu.android.daliketang.exam.fragment

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.bytedance.common.utility.ToastUtils
import com.bytedance.router.Router
import com.draggable.library.extension.ImagePreviewer
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.activity.ExamResultCallback
import com.edu.android.daliketang.exam.adapter.SubjectivePaperAdapter
import com.edu.android.daliketang.exam.listener.ResultCallback
import com.edu.android.daliketang.exam.dialog.AnswerSheetDialog
import com.edu.android.daliketang.exam.dialog.ImageReuploadDialog
import com.edu.android.daliketang.exam.entity.ImageScene
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.daliketang.exam.util.AnswerUploader
import com.edu.android.daliketang.exam.util.ExamEventLogger
import com.edu.android.daliketang.exam.util.ExamResourcePreloader
import com.edu.android.daliketang.exam.util.ExamToastHelper
import com.edu.android.daliketang.exam.widget.BaseQuestionView
import com.edu.android.exam.api.ExamType
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.UploadImage
import com.edu.android.exam.api.UserExamination
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.DocumentUriUtils
import com.edu.android.widget.SSViewPager
import com.meituan.robust.ChangeQuickRedirect
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.g
import org.json.JSONObject

/**
 * Subclasses can reshape the bottom bar, the title and the submit step through the open methods.
 * They must set examListener before the first page selection in answering mode, and reportListener
 * before the redo button can be pressed.
 */
abstract class AbsSubjectivePaperFragment : BaseFragment(), ViewPager.OnPageChangeListener, SubjectiveQuestionListener{

    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Read by setData, getTeaParams and the upload paths. Reading it before assignment throws,
     * which is why initData checks isInitialized first.
     */
    lateinit var examination: UserExamination
    /**
     * Only compared against 9 in updateTitleAndBottom to choose between the redo layout and the
     * text layout.
     */
    var userExamStatus: Int = 0
    /**
     * Node of the selected page. onPageSelected passes the old value to onSubmitResult before
     * replacing it, so the callback receives the page being left, and null on the first selection.
     */
    var currQuestionNode: QuestionNode? = null
    lateinit var examListener: ExamSubmitCallback
    lateinit var reportListener: ExamResultCallback
    /**
     * Created in setData and rebound in the public gotoQuestion. Any click before initData would
     * throw.
     */
    lateinit var answerSheetDialog: AnswerSheetDialog
    /**
     * Passed to both the adapter and the answer sheet. It changes only through the public
     * gotoQuestion, which reloads both when the view is valid.
     */
    private var hideRightQuestions: Boolean = false

    // 是否是主动点击按钮切题
    private var clickSwitchQuestion : Boolean = false

    /** 指定进入此试卷时需要跳转到的题目Id */
    private var gotoQuestionId: Pair<String, Int>? = null
    /**
     * Each argument is read once, on first access. A missing argument or one of the wrong type
     * falls back to the default after the elvis operator.
     */
    val showAnswer: Boolean by lazy { arguments?.get("show_answer") as? Boolean ?: false }
    private val bankeId: String by lazy { arguments?.get("banke_id") as? String ?: "" }
    private val keciId: String by lazy { arguments?.get("keci_id") as? String ?: "" }
    private val keshiId: String by lazy { arguments?.get("keshi_id") as? String ?: "" }
    private val enterFrom: String by lazy { arguments?.get("enter_from") as? String ?: "" }

    /**
     * Defaults to 10 when absent. It is reported as the "position" event field through
     * ExamType.typeName.
     */
    private val examType: Int by lazy { arguments?.get("exam_type") as? Int ?: 10 }
    /**
     * Shared by the jump timers and the image uploads. It is cleared only in onPause when the
     * activity is finishing.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()
    /** 重传图片时显示进度的对话框 */
    private var imagetransDialog: ImageReuploadDialog? = null

    /**
     * Built in initData from a monitor snapshot taken at that moment. doReUpload assumes it has
     * been initialized.
     */
    internal lateinit var reUploader: AnswerUploader
    /**
     * A null or empty value makes gotoImChat show a toast instead of routing.
     */
    var tutorId: String? = ""
    //当前滑动到的页面位置
    private var currPosition = -1
    val adapter = SubjectivePaperAdapter()
    /**
     * Answer-sheet callbacks. onResult jumps to the chosen question and logs the card click.
     * onReset re-uploads and submits, but only when the network check passes.
     */
    private val indexListener = object : ResultCallback {
        override fun onResult(questionId: Pair<String, Int>) {
            gotoQuestion(questionId)
            TeaEventSender.sendEvent("exercise_card_question_click", getTeaParams())
        }

        override fun onReset() {
            if (NetHelper.checkNetwork(true)) {
                doReUpload()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.exam_fragment_subjective_paper, container, false)
    }

    override fun initView() {
        // From Lollipop on, pushes the back button below the status bar by its height.
        // requestLayout makes the changed margin take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (requireView().findViewById<ImageView>(R.id.btnBack).layoutParams as ViewGroup.MarginLayoutParams).topMargin = ToastUtils.getStatusBarHeight(requireContext())
            requireView().findViewById<ImageView>(R.id.btnBack).requestLayout()
        }
        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity?.onBackPressed()
            }
        })

        // The fragment listens to its own pager, so every selection runs onPageSelected.
        requireView().findViewById<SSViewPager>(R.id.viewPager).addOnPageChangeListener(this)

        adapter.currentPosition = 10
        adapter.paperListener = this
        requireView().findViewById<SSViewPager>(R.id.viewPager).adapter = adapter
        requireView().findViewById<TextView>(R.id.btnAnswerSheet).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // The mask is clickable only while an image upload is running: uploadImage sets it
                // and doFinally clears it. A tap here is then forwarded to the mask's toast, and
                // the sheet stays closed.
                val maskView = requireView()!!.findViewById<FrameLayout>(R.id.maskView)!!
                if (maskView.isClickable) {
                    requireView().findViewById<FrameLayout>(R.id.maskView).performClick()
                } else {
                    if (!showAnswer) {
                        TeaEventSender.sendEvent("exercise_click_card", getTeaParams())
                    } else {
                        TeaEventSender.sendEvent("exercise_report_card", getTeaParams())
                    }
                    answerSheetDialog.show()
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.btnPrevious).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The flag is set before currentItem changes, so onPageSelected logs swipe_type
                // "click" and then resets it. The previous button is disabled on item 0 in
                // updateTitleAndBottom.
                clickSwitchQuestion = true
                requireView().findViewById<SSViewPager>(R.id.viewPager).currentItem = requireView().findViewById<SSViewPager>(R.id.viewPager).currentItem -1
            }
        })

        requireView().findViewById<ImageView>(R.id.btnNext).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Debounces rapid taps so one press cannot move two pages.
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                // On the last page the button opens the answer sheet instead of moving on. For
                // this reason it stays enabled there in answering mode.
                if (requireView().findViewById<SSViewPager>(R.id.viewPager).currentItem != adapter.count - 1) {
                    clickSwitchQuestion = true
                    requireView().findViewById<SSViewPager>(R.id.viewPager).currentItem = requireView().findViewById<SSViewPager>(R.id.viewPager).currentItem +1
                } else {
                    answerSheetDialog.show()
                }
            }
        })

        requireView().findViewById<TextView>(R.id.btnRedo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // redoInfo is force-unwrapped, so the button must only appear for examinations
                // that carry redo info.
                reportListener.onRedoInfo(examination.redoInfo!!)
                TeaEventSender.sendEvent("exercise_correct_all_click", getTeaParams())
            }
        })

        val maskView = requireView().findViewById<FrameLayout>(R.id.maskView)
        maskView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ToastUtils.showToast(requireContext(), "图片上传中，请稍候")
            }
        })
        // Starts non-clickable, so the answer-sheet button works normally until an upload begins.
        maskView.isClickable = false
    }

    /**
     * Without an examination nothing is loaded. setData runs first so the pager has pages before
     * any setCurrentItem call.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (!::examination.isInitialized) {
            return
        }
        setData()
        reUploader = AnswerUploader(getMonitorExtra())
        if (!showAnswer) {
            // The saved position is stored per examination under
            // "exam_paper_<id>_current_position", defaulting to 0. onPageSelected rewrites it on
            // every selection in answering mode.
            val current = PreferenceStore.getCurrentUserPrefs(context).getInt("exam_paper_" + "${examination.examinationId}" + "_current_position", 0)
            requireView().findViewById<SSViewPager>(R.id.viewPager).setCurrentItem(current, false)
        } else {
            gotoQuestionId?.let { gotoQuestion(it) }
        }

        // Runs onPageSelected for the current item after a post, so title, buttons and
        // currQuestionNode are set even if no selection event fired for the first item. If one did
        // fire, this repeat sees currPosition == position and logs no switch event. view?. guards
        // against the view being gone when the task runs.
        requireView().findViewById<SSViewPager>(R.id.viewPager).post {
            val viewPager = view?.findViewById<SSViewPager>(R.id.viewPager)
            if (viewPager != null) {
                onPageSelected(viewPager.currentItem)
            }
        }

        initBottomLayout()
    }

    /**
     * isAnswerVisible is set before loading so the pages are built in the right mode. A new answer
     * sheet is created each time, bound to the same hide flag as the adapter.
     */
    private fun setData() {
        adapter.isAnswerVisible = showAnswer
        adapter.loadExamination(examination, hideRightQuestions)
        answerSheetDialog = AnswerSheetDialog(requireContext()).apply {
            bind(showAnswer, examination, indexListener, hideRightQuestions)
        }
        ExamResourcePreloader.preloadExamination(examination, showAnswer)
    }

    @SuppressLint("SetTextI18n")
    override fun onPageSelected(position: Int) {
        if (!showAnswer) {
            examListener.onSubmitResult(currQuestionNode)
            PreferenceStore.getCurrentUserEditor(context)
                .putInt("exam_paper_" + "${examination.examinationId}" + "_current_position", position).apply()
        }

        currQuestionNode = (adapter.getPage(position) as QuestionPage?)?.questionCorrectInfo?.quesTree
        adapter.updateSelection(position)
        updateTitleAndBottom(position)
        if (currPosition != position && gotoQuestionId == null) {
            val params = getTeaParams()
            // The direction comes from comparing with the previous index. For example, moving from
            // 3 to 2 gives "previous", and the first selection gives "next".
            params["type"] = if (position > currPosition) "next" else "previous"
            params["swipe_type"] = if (clickSwitchQuestion) "click" else "swipe"
            params["question_position"] = if (!showAnswer) "exercise" else "report"
            TeaEventSender.sendEvent("exercise_switch_question", params)
        }

        currPosition = position
        // Both flags are reset so the next selection is judged on its own.
        gotoQuestionId = null
        clickSwitchQuestion = false
    }

    /**
     * In answer mode the bar gets its own background and height, and the shadow is shown. In
     * answering mode only the two buttons get their backgrounds.
     */
    open fun initBottomLayout() {
        if (showAnswer) {
            requireView().findViewById<ConstraintLayout>(R.id.bottomLayout).setBackgroundColor(resources.getColor(R.color.subjective_analysis_bottom_bg))
            val bottomLayout = requireView().findViewById<ConstraintLayout>(R.id.bottomLayout)
            val params = bottomLayout.layoutParams as ConstraintLayout.LayoutParams
            params.height = resources.getDimensionPixelSize(R.dimen.subjective_analysis_bottom_layout_height)
            bottomLayout.layoutParams = params
        } else {
            requireView().findViewById<ImageView>(R.id.btnPrevious).setBackgroundResource(R.drawable.subjective_btn_previous_bg)
            requireView().findViewById<ImageView>(R.id.btnNext).setBackgroundResource(R.drawable.subjective_btn_previous_bg)
        }
        requireView().findViewById<View>(R.id.bottomShadow).visibility = if (!showAnswer) View.GONE else View.VISIBLE
        // 消费点击事件
        requireView().findViewById<ConstraintLayout>(R.id.bottomLayout).setOnClickListener { }
    }

    /**
     * Shows a 1-based index over the page count. For example, position 0 of 12 pages gives "1 /
     * 12".
     */
    open fun getTitleText(position: Int): SpannableStringBuilder {
        return SpannableStringBuilder("${position + 1} / ${adapter.count}")
    }

    /**
     * Previous is disabled on the first page. Next is disabled on the last page only in answer
     * mode, because in answering mode that press opens the answer sheet.
     */
    open fun updateTitleAndBottom(position: Int) {
        requireView().findViewById<TextView>(R.id.tvTitle).text = getTitleText(position)
        requireView().findViewById<TextView>(R.id.tvPrevious).isEnabled = position != 0
        requireView().findViewById<ImageView>(R.id.btnPrevious).isEnabled = position != 0
        if (showAnswer) {
            requireView().findViewById<TextView>(R.id.tvNext).isEnabled = position != adapter.count - 1
            requireView().findViewById<ImageView>(R.id.btnNext).isEnabled = position != adapter.count - 1
            // 隐藏上一题/下一题文字，显示重做按钮，并改为圆形切题按钮
            if (userExamStatus != 9 && (currQuestionNode!!.defaultScore == 8)) {
                requireView().findViewById<TextView>(R.id.tvPrevious).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvNext).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btnRedo).visibility = View.VISIBLE

                val previousParams = requireView().findViewById<ImageView>(R.id.btnPrevious).layoutParams as ViewGroup.MarginLayoutParams
                // Width is set to the height dimension, making both buttons square for the circle
                // background.
                previousParams.width = requireContext().resources.getDimensionPixelSize(R.dimen.subjective_paper_btn_height)
                previousParams.height = previousParams.width
                requireView().findViewById<ImageView>(R.id.btnPrevious).layoutParams = previousParams

                val nextParams = requireView().findViewById<ImageView>(R.id.btnNext).layoutParams as ViewGroup.MarginLayoutParams
                nextParams.width = requireContext().resources.getDimensionPixelSize(R.dimen.subjective_paper_btn_height)
                nextParams.height = nextParams.width
                nextParams.marginStart =
                    g.a(requireContext(), 12)
                requireView().findViewById<ImageView>(R.id.btnNext).layoutParams = nextParams

                requireView().findViewById<ImageView>(R.id.btnPrevious).setBackgroundResource(R.drawable.subjective_btn_previous_circle_bg)
                requireView().findViewById<ImageView>(R.id.btnNext).setBackgroundResource(R.drawable.subjective_btn_previous_circle_bg)
                requireView().findViewById<ImageView>(R.id.btnPrevious).setImageResource(R.drawable.exam_previous_question_icon)
                requireView().findViewById<ImageView>(R.id.btnNext).setImageResource(R.drawable.exam_next_question_icon)
            } else {
                requireView().findViewById<TextView>(R.id.tvPrevious).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvNext).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.btnRedo).visibility = View.GONE

                val previousParams = requireView().findViewById<ImageView>(R.id.btnPrevious).layoutParams as ViewGroup.MarginLayoutParams
                // In ConstraintLayout a width of 0 matches the constraints, so both buttons
                // stretch across their space in the text layout.
                previousParams.width = 0
                previousParams.height = requireContext().resources.getDimensionPixelSize(R.dimen.subjective_paper_btn_height)
                requireView().findViewById<ImageView>(R.id.btnPrevious).layoutParams = previousParams

                val nextParams = requireView().findViewById<ImageView>(R.id.btnNext).layoutParams as ViewGroup.MarginLayoutParams
                nextParams.width = 0
                nextParams.height = requireContext().resources.getDimensionPixelSize(R.dimen.subjective_paper_btn_height)
                nextParams.marginStart =
                    g.a(requireContext(), 16)
                requireView().findViewById<ImageView>(R.id.btnNext).layoutParams = nextParams

                requireView().findViewById<ImageView>(R.id.btnPrevious).setBackgroundResource(R.drawable.subjective_btn_previous_bg)
                requireView().findViewById<ImageView>(R.id.btnNext).setBackgroundResource(R.drawable.subjective_btn_previous_bg)
                // Resource 0 clears the arrow icons set by the circle layout.
                requireView().findViewById<ImageView>(R.id.btnPrevious).setImageResource(0)
                requireView().findViewById<ImageView>(R.id.btnNext).setImageResource(0)
            }
        }
    }

    /**
     * Reloads the adapter and answer sheet only when the hide flag really changes and the view is
     * valid. Otherwise the flag is just stored, and a later setData picks it up.
     */
    fun gotoQuestion(questionId: Pair<String, Int>?, hideRightQuestions : Boolean) {
        var reinitPaper = false
        if (this.hideRightQuestions != hideRightQuestions) {
            this.hideRightQuestions = hideRightQuestions
            if (isViewValid) {
                adapter.loadExamination(examination, hideRightQuestions)
                answerSheetDialog.bind(showAnswer, examination, indexListener, hideRightQuestions)
                reinitPaper = true
            }
        }

        gotoQuestion(questionId)

        // After a reload the page at the current index can differ, so the title and buttons are
        // refreshed from the item read at this point. The jump itself runs later through the
        // timer.
        if (reinitPaper) {
            val currentItem =  requireView().findViewById<SSViewPager>(R.id.viewPager).currentItem
            requireView().findViewById<SSViewPager>(R.id.viewPager).post {
                updateTitleAndBottom(currentItem)
            }
        }
    }

    /**
     * Even with delay 0 the jump is deferred through the timer and runs in its success callback.
     * The error callback ignores failures. Only the String half of the pair is used.
     */
    private fun gotoQuestion(questionId: Pair<String, Int>?, delay: Long = 0L) {
        Single.timer(delay, TimeUnit.MILLISECONDS)
            .io2Main().subscribeSuccessError(disposables, {
                // A null id jumps to the first page, but only if there are pages.
                if (questionId == null) {
                    if (adapter.count != 0) {
                        view?.findViewById<SSViewPager>(R.id.viewPager)?.setCurrentItem(0, false)
                    }
                } else {
                    // gotoQuestionId stays set during the by-id jump so onPageSelected skips the
                    // switch event. It is cleared afterwards in case no selection fired.
                    gotoQuestionId = questionId
                    gotoQuestionById(questionId.first)
                    gotoQuestionId = null
                }
            }, { })
    }

    /**
     * Scans every page and moves to each QuestionPage whose quesId matches. If the id appears
     * twice, the last match wins. Null or empty ids do nothing.
     */
    private fun gotoQuestionById(questionId: String?) {
        if (questionId.isNullOrEmpty()) {
            return
        }
        adapter.getPageList().forEachIndexed { index, questionPage ->
            if (questionPage is QuestionPage && questionPage.questionCorrectInfo.quesMeta.quesId == questionId) {
                view?.findViewById<SSViewPager>(R.id.viewPager)?.setCurrentItem(index, false)
            }
        }
    }

    override fun onRetryUpload(image: UploadImage) {
        uploadImage(image)
    }

    /**
     * The current page must be a QuestionPage, or the cast throws. A camera Uri's path is used
     * directly; other Uris are resolved through DocumentUriUtils, and the method returns when no
     * path comes back. A null Uri does nothing.
     */
    fun uploadImage(imageUri: Uri?, isCamera: Boolean) {
        val questionNode = (adapter.getPage(requireView().findViewById<SSViewPager>(R.id.viewPager).currentItem) as QuestionPage).questionCorrectInfo.quesTree
        if (context == null) {
            return
        }
        imageUri?.let {
            val path = if (isCamera) {
                imageUri.path
            } else {
                DocumentUriUtils.getPath(requireContext(), imageUri) ?: return
            }
            //若此图片已经指定过，则跳过
            if (questionNode.answerState.answerImages?.any { image -> image.imageUri == imageUri.toString() } == true) {
                return
            }
            val file = File(path)
            // A missing file is dropped silently, with no status change and no toast.
            if (!file.exists()) {
                return
            }
            val fromFile = Uri.fromFile(file)
            val uploadImage = UploadImage(fromFile, file)
            uploadImage(uploadImage)
        }
    }

    /**
     * The pager position is captured at the start, so the result goes to the page where the upload
     * began. getPageView returns null once that view is gone, and the update is then skipped. The
     * status moves from 1 to 2 on success or 3 on failure.
     */
    private fun uploadImage(answerImage: UploadImage) {
        val providePosition = requireView().findViewById<SSViewPager>(R.id.viewPager).currentItem
        val view = getPageView(providePosition) ?: return
        val file = answerImage.imgFile
        if (file == null || !file.exists()) {
            return
        }

        // Sets the mask so the answer-sheet button is blocked until doFinally clears it.
        requireView().findViewById<FrameLayout>(R.id.maskView).isClickable = true
        answerImage.status = 1
        view.onAnswerImageClicked(answerImage)
        val opStartTimestamp = SystemClock.uptimeMillis()
        Single.just(answerImage)
            .flatMap(ImageFetchMapper(file, answerImage))
            .map(UploadResultMapper(answerImage))
            .io2Main()
            .doFinally(Action {
                BaseApplication.getInstance().dismissToast()
                requireView().findViewById<FrameLayout>(R.id.maskView).isClickable = false
                answerImage.firstUpload = false
            })
            .subscribeSuccessError(disposables, {
                answerImage.status = 2
                getPageView(providePosition)?.onAnswerImageClicked(it)
                // Elapsed time comes from uptimeMillis, so changes to the wall clock do not affect
                // it. The first argument is 0 on success and 1 on failure.
                val timeCost = SystemClock.uptimeMillis() - opStartTimestamp
                val logExtra = getMonitorExtra()
                logExtra.put("fileSize", file.length())
                ExamEventLogger.sendUploadAnswerImage(0, timeCost, logExtra)
                val params = getTeaParams()
                params["upload_result"] = "success"
                params["is_first_upload"] = if (it.firstUpload) "yes" else "no"
                TeaEventSender.sendEvent("exercise_photo_upload_result", params)
            }, { error ->
                answerImage.status = 3
                getPageView(providePosition)?.apply {
                    onAnswerImageClicked(answerImage)
                    post(UploadFailedToast(this))
                }
                val timeCost = SystemClock.uptimeMillis() - opStartTimestamp
                val logExtra = getMonitorExtra()
                logExtra.put("fileSize", file.length())
                ExamEventLogger.sendUploadAnswerImage(1, timeCost, logExtra, error.message
                    ?: "",
                    if (error is ApiServerException) error.errNo else 0)
                val params = getTeaParams()
                params["upload_result"] = "fail"
                params["is_first_upload"] = if (answerImage.firstUpload) "yes" else "no"
                TeaEventSender.sendEvent("exercise_photo_upload_result", params)
            })
    }

    /**
     * Width over height is passed as the ratio only when both are positive, otherwise -1. For
     * example, 800x600 gives about 1.333.
     */
    override fun onClickImage(images: List<UploadImage>, at: Int, view: View?, scene: ImageScene) {
        val imageData = images.map { i ->
            val ratio = when (i.width > 0 && i.height > 0) {
                true -> (i.width.toFloat() / i.height).toFloat()
                else -> -1f
            }
            ImagePreviewer.PreviewImage(i.imageUri, "", 0, ratio)
        }
        ImagePreviewer.show(requireContext(), view, imageData, at, false)
        val params = getTeaParams()
        params["scene"] = scene.scene
        params["is_correct"] = if (showAnswer) "yes" else "no"
        TeaEventSender.sendEvent("exercise_correct_large_pic_view", params)
    }

    /**
     * Routes to the chat with the tutor, examination and question ids. Without a tutor it only
     * shows a toast.
     */
    override fun gotoImChat(questionId: String) {
        if (tutorId.isNullOrEmpty()) {
            ExamToastHelper.showToast(requireContext(), "暂未分配辅导老师")
            return
        }
        Router.buildRoute(context, "//ev/im/chat").withParam("tutor_id", tutorId)
            .withParam("exam_id", examination.examinationId)
            .withParam("question_id", questionId)
            .withParam("enter_from", "student_question")
            .open()
    }

    /**
     * The caller's params are added after the base fields, so they override any key they share.
     */
    override fun sendTeaEvent(event: String, params: HashMap<String, Any>?) {
        val p = getTeaParams()
        params?.let { p.putAll(it) }
        TeaEventSender.sendEvent(event, p)
    }

    /**
     * Returns null when the page view is not a BaseQuestionView or the fragment has no context.
     */
    private fun getPageView(providePosition: Int): BaseQuestionView? {
        val pageView = adapter.getPageView(providePosition)
        if (pageView is BaseQuestionView && context != null) {
            return pageView
        }
        return null
    }

    /**
     * Open so subclasses can change submission. The second argument is always false here, and
     * reUploadFail says whether the re-upload failed.
     */
    open fun onSubmitExam(reUploadFail: Boolean = false) {
        examListener.submitExam(examination, false, reUploadFail)
    }

    /**
     * Cleanup happens only when the activity is finishing. Audio on the current page is paused on
     * every pause.
     */
    override fun onPause() {
        super.onPause()
        activity?.apply {
            if (isFinishing) {
                disposables.clear()
                adapter.releaseAllViews()
                if (::reUploader.isInitialized) {
                    reUploader.dispose()
                }
                if (::answerSheetDialog.isInitialized && answerSheetDialog.isShowing) {
                    answerSheetDialog.dismiss()
                }
            }
        }
        (adapter?.getPageView(requireView().findViewById<SSViewPager>(R.id.viewPager).currentItem) as? BaseQuestionView)?.pauseAudio()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            (adapter.getPageView(requireView().findViewById<SSViewPager>(R.id.viewPager).currentItem) as? BaseQuestionView)?.pauseAudio()
        }
    }

    /**
     * No images to send means an immediate submit. Otherwise submission waits for uploadAll to
     * finish, and any failure marks every image in the list with status 3 before submitting with
     * reUploadFail true.
     */
    private fun doReUpload(silent: Boolean = false) {

        val params = getTeaParams()
        val needReCommitImageList = examination.collectExistingFiles()
        if (needReCommitImageList.isEmpty()) {
            onSubmitExam(false)
        } else {
            reUploader.uploadAll(needReCommitImageList, {
                // Progress is applied only while the dialog is showing. The dialog is created
                // after uploadAll is started.
                if (imagetransDialog?.isShowing == true) {
                    imagetransDialog?.setProgress(it)
                }
            }, { failedIndex: Int ->
                // -1: every image was uploaded
                val success = failedIndex == -1
                params["is_retry_success"] = if (success) "yes" else "no"
                if (!success) {
                    for (img in needReCommitImageList) {
                        img.second.status = 3
                    }
                }
                if (!silent) {
                    imagetransDialog?.dismiss()
                }
                onSubmitExam(!success)
            })

            // 非静默重传时显示进度对话框
            if (!silent) {
                imagetransDialog =
                    ImageReuploadDialog(requireContext(), needReCommitImageList.size).apply {
                        show()
                    }
            }
        }
    }

    /**
     * Builds a new map on each call, so callers may add keys freely. It reads examination, so it
     * must not be called before that is assigned.
     */
    fun getTeaParams(): HashMap<String, Any> {
        return hashMapOf(
            "homework_id" to examination.examinationId,
            "keshi_id" to keshiId,
            "banke_id" to bankeId,
            "keci_id" to keciId,
            "position" to ExamType.typeName(examType),
            "enter_from" to enterFrom
        )
    }

    //计算打点参数
    fun transTeaParams2List(): kotlin.Pair<ArrayList<String>, ArrayList<String>> {
        // Holds the keys and values as strings in two parallel lists taken in one pass over the
        // map, so index i of each list belongs to the same entry.
        val array1 = arrayListOf<String>()
        val array2 = arrayListOf<String>()
        getTeaParams().forEach {
            array1.add(it.key)
            array2.add(it.value.toString())
        }
        return array1 to array2
    }

    /**
     * A new JSONObject is built from the event fields on each call. The upload handlers add
     * fileSize to it.
     */
    private fun getMonitorExtra(): JSONObject {
        return JSONObject(getTeaParams())
    }

    /**
     * Empty pager callback. As an override it stays open, so subclasses can add scroll handling.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * The question-navigation and first/last page callbacks below do nothing here. Subclasses may
     * override them.
     */
    override fun goToPreviousQuestion(subIndex: Int) {
    }

    override fun gotoNextQuestion(subIndex: Int) {
    }

    override fun onCheckFirstPage(recoverPreviousBtnStatus: Boolean) {
    }

    override fun onCheckLastPage(recoverNextBtnStatus: Boolean) {
    }

    override fun onPageScrolledByDrag(isToPrevious: Boolean) {
    }
}
