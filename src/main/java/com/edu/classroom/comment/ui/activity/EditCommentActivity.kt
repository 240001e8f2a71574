/*
 * Shows a screen where the user grades a lesson on one dimension with three grades, picks up to
 * three tags for that grade, writes optional text, and submits it all as one evaluation record.
 * Intent extras supply the lesson, room and config. shouldLoadData reads the first dimension,
 * splits its tags by grade values 1, 2 and 3 and builds one view per tag, and initViews wires the
 * radio group, text watcher and submit button. Checking a grade swaps that grade's tag views into
 * the shared flexbox and clears their selection; gradeStatus, the TagInfo isSelected flags and the
 * filtered inputText are the state that submitEvaluation and onBackPressed read. Submission runs
 * on an IO scheduler and delivers on the main thread; on success it closes the screen and asks the
 * course host to refresh.
 */
package com.edu.classroom.comment.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.ToastUtils
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.R
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.LoadingDialog
import com.edu.android.base.comment.analytics.TextWatcherAdapter
import com.edu.android.base.comment.bean.EvaluationConfig
import com.edu.android.base.comment.bean.EvaluationDimensionConfig
import com.edu.android.base.comment.bean.TagInfo
import com.edu.android.base.comment.bean.UserEvaluationDimension
import com.edu.android.base.comment.bean.UserEvaluationRecord
import com.edu.android.base.comment.provider.CommentRepository
import com.google.android.flexbox.FlexboxLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.comment_activity_comment_edit.*

import org.jetbrains.anko.dip

/**
 * Reached through the route in the annotation; all of its input arrives as intent extras that are
 * read lazily below.
 */
@RouteUri("//comment/editSimple")
class EditCommentActivity : BaseActivity() {

    /**
     * Read on first use, so a missing or non-String extra throws IllegalArgumentException at that
     * moment, not when the activity is created; roomId and keshiType behave the same way.
     */
    private val lessonId by lazy {
        intent?.extras?.get("keshi_id") as? String ?: throw IllegalArgumentException("keshi_id is null")
    }
    private val roomId by lazy { intent?.extras?.get("room_id") as? String ?: throw IllegalArgumentException("room_id is null") }
    private val keshiType by lazy { intent?.extras?.get("keshi_type") as? String ?: throw IllegalArgumentException("keshi_type is null") }
    /**
     * Falls back to 1 when the extra is absent or not an Int, and is passed unchanged into the
     * submitted record.
     */
    private val commentTimeStage by lazy { intent?.extras?.get("comment_time_stage") as? Int ?: 1 }
    /**
     * Nullable. When it is absent, shouldLoadData finishes the screen before anything else reads
     * it, which submitEvaluation relies on with !!.
     */
    private val commentInfo: EvaluationConfig? by lazy {
        intent?.extras?.get("comment_info") as? EvaluationConfig
    }

    /**
     * Holds one inflated view per TagInfo of each grade, index-aligned with the tag lists below;
     * the views are built once in populateTags and re-added to the flexbox whenever their grade is
     * checked.
     */
    private var goodTagViews: List<TextView> = ArrayList()
    private var normalTagViews: List<TextView> = ArrayList()
    private var badTagViews: List<TextView> = ArrayList()

    /**
     * Tags for grade values 1, 2 and 3. Their isSelected flags are the state that gets submitted:
     * the click listeners write them and submitEvaluation filters on them.
     */
    private var goodTags: List<TagInfo> = ArrayList()
    private var normalTags: List<TagInfo> = ArrayList()
    private var badTags: List<TagInfo> = ArrayList()

    private var evaluationConfig: EvaluationDimensionConfig? = null
    /**
     * Becomes 1, 2 or 3 once a grade is checked, taken from the checked child's position in the
     * radio group plus one; 0 means no grade has been chosen.
     */
    private var gradeStatus: Int = 0
    private var loadingDialog: LoadingDialog? = null
    /**
     * Kept so that onDestroy can dispose a submission that is still in flight.
     */
    private var submitDisposable: Disposable? = null

    /**
     * The typed text with spaces and newlines removed, or null when the field is empty; only
     * hasUnsavedInput reads it.
     */
    private var inputText: CharSequence? = null

    override fun getPreviousActivity() {
        transitionType = 2
        super.getPreviousActivity()
    }

    override fun onPrepare() {
        setSlideEnabled(false)
        setContentView(R.layout.comment_activity_comment_edit)
    }

    /**
     * Returns false on every path; a missing comment_info extra finishes the screen before any
     * tags are read.
     */
    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        val info = commentInfo ?: run {
            finish()
            return false
        }
        // Only the first dimension is shown and submitted; an empty list finishes the screen.
        evaluationConfig = info.dimensionList.firstOrNull()
        val config = this.evaluationConfig ?: run {
            finish()
            return false
        }
        // Grade values 1, 2 and 3 must each have a config here; if one is missing, the !! throws a
        // NullPointerException.
        goodTags = config.evaluationGradeConfigs.firstOrNull { it.gradeValue == 1 }!!.tagInfos
        normalTags = config.evaluationGradeConfigs.firstOrNull { it.gradeValue == 2 }!!.tagInfos
        badTags = config.evaluationGradeConfigs.firstOrNull { it.gradeValue == 3 }!!.tagInfos

        // populateTags reads goodTags, normalTags and badTags, so it has to run after the three
        // assignments above.
        populateTags(info)

        trackPageShow()

        return false
    }

    override fun initViews() {
        // Tapping the background or the panel hides the keyboard.
        container.setOnClickListener {
            hideSoftInput()
        }
        container_panel.setOnClickListener {
            hideSoftInput()
        }
        btnClose.setOnClickListener { onBackPressed() }
        btnSubmit.setOnClickListener {
            // Taps that come too soon after the previous one, as judged by ClickIntervalChecker,
            // are ignored, so a single press cannot start two submissions.
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener

            val checkId = findViewById<RadioGroup>(R.id.statusRadioGroup).checkedRadioButtonId
            // checkedRadioButtonId is -1 when no grade is chosen. Submission then stops with a
            // toast, so gradeStatus is 1 to 3 whenever submitEvaluation runs from here.
            if (checkId < 0) {
                ToastUtils.showToast(this, "还没评价完哦")
                return@setOnClickListener
            }
            hideSoftInput()
            submitEvaluation()
        }

        val radioGroup = findViewById<RadioGroup>(R.id.statusRadioGroup)
        val layoutParam = radioGroup.layoutParams as ViewGroup.MarginLayoutParams
        layoutParam.topMargin = dip(69 + 26)
        radioGroup.requestLayout()

        val lottieGroup = findViewById<ViewGroup>(R.id.lottieGroup)
        // Children of the radio group and of lottieGroup are paired by index, so lottieGroup needs
        // at least as many children as the group, and every group child must be a TextView. The
        // input group becomes visible on the first check and stays visible.
        radioGroup.setOnCheckedChangeListener { group, checkId ->
            val group_input = input_group
            group_input.visibility = View.VISIBLE
            val count = group.childCount
            for (i in 0 until count) {
                val child = group.getChildAt(i) as TextView
                val lottie = lottieGroup.getChildAt(i) as LottieAnimationView
                if (child.id == checkId) {
                    // For example, checking the second child sets gradeStatus to 2, which
                    // submitEvaluation maps to normalTags.
                    gradeStatus = i + 1
                    lottie.visibility = View.VISIBLE
                    lottie.playAnimation()
                    child.typeface = Typeface.DEFAULT_BOLD
                } else {
                    lottie.visibility = View.INVISIBLE
                    lottie.cancelAnimation()
                    child.typeface = Typeface.DEFAULT
                }

                // Tags are chosen by the checked id, not by position. The flexbox is emptied, then
                // the chosen grade's views are added back with selection cleared on both the view
                // and its TagInfo, so switching grades never carries selections into the tag-limit
                // count. The branch value is that grade's tag count, and an unknown id gives 0.
                val displayTags = when (checkId) {
                    R.id.radioStatusGood -> {
                        findViewById<FlexboxLayout>(R.id.commentTagLayout).removeAllViews()
                        goodTagViews.forEach {
                            findViewById<FlexboxLayout>(R.id.commentTagLayout).addView(it)
                            it.isSelected = false
                        }
                        goodTags.forEach { info -> info.isSelected = false }
                        goodTagViews.size.also {
                            etCommentInput.hint = "谢谢你的认可，快夸夸老师和课程吧~"
                        }
                    }
                    R.id.radioStatusNormal -> {
                        findViewById<FlexboxLayout>(R.id.commentTagLayout).removeAllViews()
                        normalTagViews.forEach {
                            findViewById<FlexboxLayout>(R.id.commentTagLayout).addView(it)
                            it.isSelected = false
                        }
                        normalTags.forEach { info -> info.isSelected = false }
                        normalTagViews.size.also {
                            etCommentInput.hint = "说说对老师或者课程的改进意见吧~"
                        }
                    }
                    R.id.radioStatusBad -> {
                        findViewById<FlexboxLayout>(R.id.commentTagLayout).removeAllViews()
                        badTagViews.forEach {
                            findViewById<FlexboxLayout>(R.id.commentTagLayout).addView(it)
                            it.isSelected = false
                        }
                        badTags.forEach { info -> info.isSelected = false }
                        badTagViews.size.also {
                            etCommentInput.hint = "说说对老师或者课程的改进意见吧~"
                        }
                    }
                    else -> 0
                }

                // If the chosen grade has no tags, the layout is hidden rather than left as empty
                // space.
                if (displayTags > 0) {
                    findViewById<FlexboxLayout>(R.id.commentTagLayout).visibility =
                            View.VISIBLE
                } else {
                    findViewById<FlexboxLayout>(R.id.commentTagLayout).visibility =
                            View.GONE
                }
            }
        }

        findViewById<EditText>(R.id.etCommentInput).addTextChangedListener(object : TextWatcherAdapter() {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable?) {
                // An empty field clears inputText and shows 0 in the counter.
                if (editable.isNullOrEmpty()) {
                    this@EditCommentActivity.inputText = null
                    val inputLengthTextView = this@EditCommentActivity.findViewById<TextView>(R.id.tvInputTextCount)
                    inputLengthTextView.text = "0/$MAX_TEXT_LENGTH"
                    return
                }
                // Spaces and newlines are dropped only from inputText; the counter below still
                // counts them. Typing "a b" shows 3 while inputText is "ab", and text made only of
                // spaces does not count as unsaved input.
                val filterIllegalTextChar = StringBuilder().apply {
                    editable.forEach {
                        // 过滤掉空格和换行
                        if (it != ' ' && it != '\n') {
                            this.append(it)
                        }
                    }
                }
                this@EditCommentActivity.inputText = filterIllegalTextChar
                val inputLengthTextView = this@EditCommentActivity.findViewById<TextView>(R.id.tvInputTextCount)
                inputLengthTextView.text = "${editable.length}/$MAX_TEXT_LENGTH"
            }
        })

        // An empty StateListDrawable draws nothing, which removes the default radio circle from
        // each button.
        val radioButtonCount = radioGroup.childCount
        for (i in 0 until radioButtonCount) {
            val child = radioGroup.getChildAt(i) as RadioButton
            child.buttonDrawable = StateListDrawable()
        }
    }

    private fun populateTags(config: EvaluationConfig) {
        // The minimum tag width is a quarter of the ToastUtils.getScreenWidth value after
        // subtracting 40 dp and 30 dp. At 1080 px and density 3, that gives (1080 - 120 - 90) / 4
        // = 217 px.
        val tagSpaceToWidth = (ToastUtils.getScreenWidth(this@EditCommentActivity)
                - this@EditCommentActivity.dip(40)
                - this@EditCommentActivity.dip(30)) / 4
        goodTagViews = goodTags.map {
            (LayoutInflater.from(this).inflate(R.layout.comment_view_comment_tag, findViewById<FlexboxLayout>(R.id.commentTagLayout), false) as TextView)
                    .apply {
                        this.minWidth = tagSpaceToWidth
                        this.setOnClickListener(TagToggleListener(this, it, this@EditCommentActivity, tagSpaceToWidth))
                        this.text = it.name
                        it.isSelected = false
                        this.isSelected = it.isSelected

                    }
        }
        normalTagViews = normalTags.map {
            (LayoutInflater.from(this).inflate(R.layout.comment_view_comment_tag, findViewById<FlexboxLayout>(R.id.commentTagLayout), false) as TextView)
                    .apply {
                        this.minWidth = tagSpaceToWidth
                        this.setOnClickListener(TagToggleListener2(this, it, this@EditCommentActivity, tagSpaceToWidth))
                        this.text = it.name
                        it.isSelected = false
                        this.isSelected = it.isSelected
                    }
        }
        badTagViews = badTags.map {
            (LayoutInflater.from(this).inflate(R.layout.comment_view_comment_tag, findViewById<FlexboxLayout>(R.id.commentTagLayout), false) as TextView)
                    .apply {
                        this.minWidth = tagSpaceToWidth
                        this.setOnClickListener(TagToggleListener3(this, it, this@EditCommentActivity, tagSpaceToWidth))
                        this.text = it.name
                        it.isSelected = false
                        this.isSelected = it.isSelected
                    }
        }
        gradeStatus = 0
        val radioId = when (gradeStatus) {
            1 -> R.id.radioStatusGood
            2 -> R.id.radioStatusNormal
            3 -> R.id.radioStatusBad
            else -> -1
        }
        if (radioId != -1) {
            findViewById<RadioGroup>(R.id.statusRadioGroup).check(radioId)
            val lottie = findViewById<ViewGroup>(R.id.lottieGroup).getChildAt(gradeStatus - 1) as LottieAnimationView
            lottie.cancelAnimation()
        }
    }

    /**
     * When a network failure occurs after the check, the error consumer re-enables the button so
     * the user can try again.
     */
    private fun submitEvaluation() {
        if (!NetHelper.checkNetwork(true)) return
        // Only the current grade's selected tags are sent; selections left on another grade's
        // TagInfo objects are ignored.
        val tags = when (gradeStatus) {
            1 -> goodTags.filter { it.isSelected }
            2 -> normalTags.filter { it.isSelected }
            3 -> badTags.filter { it.isSelected }
            else -> emptyList()
        }

        // The button is disabled and the loading dialog shown before subscribing. Only the error
        // path re-enables the button, since success closes the screen.
        btnSubmit?.isEnabled = false
        showLoading()

        // These !! hold because shouldLoadData finishes the screen when config or commentInfo is
        // missing. The grade lookup finds a config because shouldLoadData already required grade
        // values 1 to 3.
        val evaluationConfig = this.evaluationConfig!!
        val dimension = UserEvaluationDimension(
                evaluationConfig.dimensionId,
                evaluationConfig.dimensionName,
                evaluationConfig.dimensionDesc,
                gradeStatus,
                evaluationConfig.evaluationGradeConfigs
                        .firstOrNull { it.gradeValue == gradeStatus }!!.gradeExplain,
                tags, 0, evaluationConfig.imgUrl, null)
        // The comment text is sent exactly as typed, spaces and newlines included, unlike
        // inputText.
        val evaluationRecord = UserEvaluationRecord(
                commentInfo!!.configId,
                listOf(dimension),
                etCommentInput.text.toString(),
                false,
                3,
                commentTimeStage,
                0)
        submitDisposable = CommentRepository.submitComment(lessonId, evaluationRecord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Runs on the main thread: it closes the screen, records the submit event,
                    // then asks the course host to refresh.
                    dismissLoadingDialog()
                    finish()

                    trackSubmitClick()

                    // 通知课程模块评价已提交
                    GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
                }, Consumer {
                    // On failure the error is only printed; the user stays on the screen with the
                    // button enabled.
                    it.printStackTrace()

                    btnSubmit?.isEnabled = true
                    dismissLoadingDialog()
                })
    }

    private fun hideSoftInput() {
        // Uses the decor view's window token, so the keyboard is hidden whichever view holds
        // focus.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(
                this@EditCommentActivity.window.decorView.windowToken, 0)
    }

    override fun onBackPressed() {
        // When a grade is chosen or non-blank text exists, asks for confirmation. The right button
        // finishes the screen and the left one only closes the dialog.
        if (hasUnsavedInput()) {
            val dialog = CommonDialog()
            dialog.setCancelable(true)
            dialog.setTitle("确认退出？")
            dialog.setContent("尚未提交评价，退出后已编辑的内容不会被保存")
            dialog.setLeftBtnText("继续编辑")
            dialog.setRightBtnText("确认退出")
            dialog.setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                override fun onLeftClick() {
                    dialog.dismiss()
                }

                override fun onRightClick() {
                    dialog.dismiss()
                    finish()
                }
            })
            dialog.show(supportFragmentManager)
        } else {
            super.onBackPressed()
        }

    }

    /**
     * Whitespace-only text does not count here, because inputText has spaces and newlines removed.
     */
    private fun hasUnsavedInput(): Boolean {
        // 已经选了评价等级
        if (findViewById<RadioGroup>(R.id.statusRadioGroup).checkedRadioButtonId >= 0) {
            return true
        }

        // 输入了非空文字
        if (!(inputText.isNullOrEmpty())) {
            return true
        }

        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a late result from finishing the activity or touching dialogs after it
        // is destroyed.
        submitDisposable?.dispose()
    }

    /**
     * super.onStop() runs through SimpleCommentEditTransitionFix, as the complex editor's does.
     */
    override fun onStop() {
        SimpleCommentEditTransitionFix.fixEnterTransition(this)
    }

    /**
     * The only route to the base onStop, since the override above does not call it directly.
     */
    fun superOnStop() {
        super.onStop()
    }

    /**
     * Toggles a tag's view and its TagInfo together. The count covers every child currently in the
     * flexbox, which holds only the checked grade's tags. With 3 already selected, tapping a
     * fourth shows a toast and changes nothing, while tapping a selected tag still clears it.
     */
    private class TagToggleListener(
            private val tagView: TextView,
            private val info: TagInfo,
            private val activity: EditCommentActivity,
            private val minWidth: Int)
        : View.OnClickListener {
        override fun onClick(v: View) {
            val selectedCount = (0 until activity.findViewById<FlexboxLayout>(R.id.commentTagLayout).childCount)
                    .count { activity.findViewById<FlexboxLayout>(R.id.commentTagLayout).getChildAt(it).isSelected }
            if (!v.isSelected && selectedCount >= 3) {
                ToastUtils.showToast(activity, "最多可选择3个标签")
            } else {
                // tagView is the view the listener was attached to, so this flips the clicked tag.
                v.isSelected = !tagView.isSelected
                info.isSelected = v.isSelected
            }
        }
    }

    /**
     * Behaves the same as TagToggleListener and is attached to the grade-2 tags.
     */
    private class TagToggleListener2(
        private val tagView: TextView,
        private val info: TagInfo,
        private val activity: EditCommentActivity,
        private val minWidth: Int)
        : View.OnClickListener {
        override fun onClick(v: View) {
            val selectedCount = (0 until activity.findViewById<FlexboxLayout>(R.id.commentTagLayout).childCount)
                .count { activity.findViewById<FlexboxLayout>(R.id.commentTagLayout).getChildAt(it).isSelected }
            if (!v.isSelected && selectedCount >= 3) {
                ToastUtils.showToast(activity, "最多可选择3个标签")
            } else {
                v.isSelected = !tagView.isSelected
                info.isSelected = v.isSelected
            }
        }
    }

    /**
     * Behaves the same as TagToggleListener and is attached to the grade-3 tags.
     */
    private class TagToggleListener3(
        private val tagView: TextView,
        private val info: TagInfo,
        private val activity: EditCommentActivity,
        private val minWidth: Int)
        : View.OnClickListener {
        override fun onClick(v: View) {
            val selectedCount = (0 until activity.findViewById<FlexboxLayout>(R.id.commentTagLayout).childCount)
                .count { activity.findViewById<FlexboxLayout>(R.id.commentTagLayout).getChildAt(it).isSelected }
            if (!v.isSelected && selectedCount >= 3) {
                ToastUtils.showToast(activity, "最多可选择3个标签")
            } else {
                v.isSelected = !tagView.isSelected
                info.isSelected = v.isSelected
            }
        }
    }

    private fun trackPageShow() {
        // roomId cannot be null here, because its lazy read throws instead. An empty string
        // selects the lesson-detail event; otherwise the window event is sent with room_id added.
        if (TextUtils.isEmpty(roomId)) {
            TeaEventSender.sendEvent("lesson_detail_comment_show",
                    mapOf("lesson_id" to lessonId,
                            "type" to "write",
                            "status" to "new",
                            "keshi_type" to keshiType))
        } else {
            TeaEventSender.sendEvent("comment_windows_show",
                    mapOf("lesson_id" to lessonId, "type" to "write", "status" to "new", "keshi_type" to keshiType, "room_id" to roomId))
        }
    }

    private fun trackSubmitClick() {
        // position uses the same empty-roomId test as trackPageShow.
        TeaEventSender.sendEvent("submit_comment", mapOf("type" to "1",
                "position" to if (TextUtils.isEmpty(roomId)) "lesson_detail" else "video",
                "lesson_id" to lessonId, "keshi_type" to keshiType))
    }

    private fun showLoading() {
        // The dialog is created once and reused on later submissions.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog!!.show()
    }

    private fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    companion object {
        /**
         * Serves only as the counter's denominator; nothing in this class trims the text to this
         * length.
         */
        const val MAX_TEXT_LENGTH = 150
    }

}
