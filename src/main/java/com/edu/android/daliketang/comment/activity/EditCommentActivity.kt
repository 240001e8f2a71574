/*
 * Lets a user rate a lesson with one of three status buttons, pick up to three tags, type a text
 * and submit it. Intent extras supply three ids and a CommentInfo, which are read lazily.
 * bindComment fills the tag grid, status and text from that CommentInfo. The radio-group listener
 * and text watcher from initViews keep selectedStatus, commentText and the submit button's enabled
 * state in step. submitComment sends a CommentSubmitBody built from that state on the io scheduler
 * and finishes the screen on success; the same enabled state decides whether back asks for
 * confirmation.
 */
package com.edu.android.daliketang.comment.activity

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.UIUtils
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.depends.MyCourseDependsProvider
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.network.NetworkUtils
import com.edu.android.common.utils.TrackUtils
import com.edu.android.daliketang.comment.R
import com.edu.android.daliketang.comment.entity.CommentSubmitBody
import com.edu.android.daliketang.comment.entity.CommentTagItem
import com.edu.android.daliketang.comment.provider.CommentInfo
import com.edu.android.daliketang.comment.provider.CommentProvider
import com.edu.android.daliketang.comment.util.SimpleTextWatcher
import com.edu.android.mycourse.api.MyCourseApi
import com.edu.android.widget.LoadingDialog
import com.google.android.flexbox.FlexboxLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.dip

/**
 * @description: 评论编辑页
 */

@RouteUri
class EditCommentActivity : BaseActivity() {

    /**
     * Rating chosen by the user: 0 means none yet, otherwise the checked radio child's index plus
     * one (1 to 3), the same scale bindComment reads from CommentInfo.
     */
    private var selectedStatus = 0
    /**
     * The input with spaces and newlines removed, or null when the field is empty; it is only used
     * to test for real content.
     */
    private var commentText: CharSequence? = null
    private var submitDisposable: Disposable? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Each of these lazy extras throws IllegalArgumentException on first read if the extra is
     * missing, so a bad launch fails as soon as initData touches them.
     */
    private val keshiId: String by lazy {
        intent?.extras?.getString("keshi_id") ?: throw IllegalArgumentException("keshi_id is null")
    }
    private val bankeId: String by lazy {
        intent?.extras?.getString("banke_id") ?: throw IllegalArgumentException("banke_id is null")
    }
    private val keciId: String by lazy {
        intent?.extras?.getString("keci_id") ?: throw IllegalArgumentException("keci_id is null")
    }
    private val commentInfo: CommentInfo by lazy {
        intent?.extras?.get("comment_info") as? CommentInfo
                ?: throw IllegalArgumentException("comment_info is null")
    }

    init {
        statusBarStyle = 2
        setSwipeBackEnabled(false)
    }

    override fun initLayout() {
        setContentView(R.layout.comment_activity_comment_edit)
    }

    override fun initData(bundle: Bundle?): Boolean {
        bindComment(commentInfo)
        trackCommentShow()
        return false
    }

    override fun initViews() {
        findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
            this.hideSoftInput()
        }
        findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            this.onBackPressed()
        }
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            this.hideSoftInput()
            this.submitComment()
        }
        val radioGroup = this.findViewById<RadioGroup>(R.id.statusRadioGroup)
        (radioGroup.layoutParams as ViewGroup.MarginLayoutParams).topMargin = dip(70)
        radioGroup.requestLayout()
        val statusAnimViews = findViewById<ViewGroup>(R.id.lottieGroup)
        // On each check change, every child in the group is walked so exactly the checked status
        // is bold with a visible animation and the others are plain and hidden.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val btnSubmit = this.findViewById<TextView>(R.id.btnSubmit)
            // The listener only fires once a status is checked, so non-empty text alone is enough
            // to enable submit here.
            btnSubmit.isEnabled = !commentText.isNullOrEmpty()
            for (i in 0 until group.childCount) {
                val statusText = group.getChildAt(i) as TextView
                val lottieView = statusAnimViews.getChildAt(i) as LottieAnimationView
                if (statusText.id == checkedId) {
                    // Index to status, for example the third child checked gives selectedStatus 3.
                    selectedStatus = i + 1
                    lottieView.visibility = View.VISIBLE
                    lottieView.a()
                    statusText.typeface = Typeface.DEFAULT_BOLD
                } else {
                    lottieView.visibility = View.INVISIBLE
                    lottieView.e()
                    statusText.typeface = Typeface.DEFAULT
                }
                // Tags and the praise hint only apply to the good rating; other ratings hide the
                // tag grid and ask for improvement suggestions instead.
                if (checkedId == R.id.radioStatusGood) {
                    this.findViewById<FlexboxLayout>(R.id.commentTagLayout).visibility = View.VISIBLE
                    this.findViewById<EditText>(R.id.etCommentInput).hint = "谢谢你的认可，快夸夸老师和课程吧~（必填）"
                } else {
                    this.findViewById<FlexboxLayout>(R.id.commentTagLayout).visibility = View.GONE
                    this.findViewById<EditText>(R.id.etCommentInput).hint = "说说对老师或者课程的改进意见吧~（必填）"
                }
            }
        }
        findViewById<EditText>(R.id.etCommentInput).addTextChangedListener(object : SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // An empty field clears commentText, disables submit and resets the counter, then
                // returns early.
                if (s.isNullOrEmpty()) {
                    this@EditCommentActivity.commentText = null
                    val btnSubmit = this@EditCommentActivity.findViewById<TextView>(R.id.btnSubmit)
                    btnSubmit.isEnabled = false
                    val tvInputCount = this@EditCommentActivity.findViewById<TextView>(R.id.tvInputTextCount)
                    tvInputCount.text = "0/150"
                    return
                }
                // spaces and line breaks do not count as content
                this@EditCommentActivity.commentText = s.filter { it != ' ' && it != '\n' }
                val tvInputCount = this@EditCommentActivity.findViewById<TextView>(R.id.tvInputTextCount)
                // The counter uses the raw length including spaces, so "a b" shows 3/150 while
                // commentText holds "ab".
                tvInputCount.text = "${s.length}/150"
                val btnSubmit = this@EditCommentActivity.findViewById<TextView>(R.id.btnSubmit)
                val commentText = commentText
                // Submit needs both visible content and a chosen status, so whitespace-only text
                // keeps it disabled.
                btnSubmit.isEnabled = !commentText.isNullOrEmpty() && this@EditCommentActivity.selectedStatus != 0
            }
        })
        val childCount = radioGroup.childCount
        for (i in 0 until childCount) {
            val radioButton = radioGroup.getChildAt(i) as RadioButton
            // An empty StateListDrawable replaces the default radio circle, so each button shows
            // only its text.
            radioButton.setButtonDrawable(StateListDrawable())
        }
    }

    private fun bindComment(comment: CommentInfo) {
        // Four tags per row: screen width minus 40dp and 30dp, split four ways. At 1080 px and
        // density 3 that is (1080 - 120 - 90) / 4 = 217 px each.
        val tagWidth = (UIUtils.getScreenWidth(this) - dip(40) - dip(30)) / 4
        for (tag in comment.detail.tags) {
            val tagView = LayoutInflater.from(this).inflate(R.layout.comment_view_comment_tag, this.findViewById<FlexboxLayout>(R.id.commentTagLayout), false) as TextView
            tagView.layoutParams.width = tagWidth
            tagView.setOnClickListener {
                // Counts the selected tag views in the grid on every click instead of keeping a
                // counter.
                val selectCount = this.findViewById<FlexboxLayout>(R.id.commentTagLayout).run {
                    var selectCount = 0
                    repeat(childCount) { i ->
                        if (this.getChildAt(i).isSelected) selectCount++
                    }
                    selectCount
                }
                // Selecting a fourth tag is refused with a toast, but deselecting is always
                // allowed.
                if (!it.isSelected && selectCount >= 3) {
                    UIUtils.displayToast(this, "最多可选择3个标签")
                } else {
                    it.isSelected = !tagView.isSelected
                    // The view state is copied to the CommentTagItem, because submitComment reads
                    // selection from the items, not the views.
                    tag.isSelected = it.isSelected
                }
            }
            tagView.text = tag.name
            // Initial selection comes from whether the tag appears in selectedTags, which depends
            // on how CommentTagItem compares for equality.
            tag.isSelected = comment.detail.selectedTags.contains(tag)
            tagView.isSelected = tag.isSelected
            this.findViewById<FlexboxLayout>(R.id.commentTagLayout).addView(tagView)
        }
        selectedStatus = comment.detail.status
        // Maps stored status to a radio id; any other value, including 0, leaves nothing checked.
        val id = when (selectedStatus) {
            1 -> R.id.radioStatusGood
            2 -> R.id.radioStatusNormal
            3 -> R.id.radioStatusBad
            else -> -1
        }
        if (id != -1) {
            this.findViewById<RadioGroup>(R.id.statusRadioGroup).check(id)
            // The animation is taken from the child at the same index as the radio button, so
            // lottieGroup must keep the same order as the radio group.
            val lottie = this.findViewById<LinearLayout>(R.id.lottieGroup).getChildAt(selectedStatus - 1) as LottieAnimationView
            lottie.e()
        }
        val comment = comment.detail.content
        if (!comment.isNullOrEmpty()) {
            this.findViewById<EditText>(R.id.etCommentInput).setText(comment)
            // Puts the cursor after the restored text so editing continues at the end.
            this.findViewById<EditText>(R.id.etCommentInput).setSelection(comment.length)
        }
    }

    private fun submitComment() {
        // With no network the method stops before changing any UI.
        if (!NetworkUtils.checkNetworkAvailable(true)) return
        // Tags are only sent for the good rating; any other status submits an empty tag list even
        // if tags were picked earlier.
        val whiteTags = if (selectedStatus != 1) {
            arrayListOf<CommentTagItem>()
        } else {
            commentInfo.detail.tags.filter { it.isSelected }
        }
        // Submit is disabled while the request runs so it cannot be sent twice; the error branch
        // enables it again.
        findViewById<TextView>(R.id.btnSubmit)?.isEnabled = false
        showLoading()
        val evaluateResult = CommentSubmitBody(selectedStatus, arrayListOf(), whiteTags, findViewById<EditText>(R.id.etCommentInput).text.toString())
        // Work runs on the io scheduler and results come back on the main thread, so the callbacks
        // can touch views and dialogs.
        submitDisposable = CommentProvider.instance.submitComment(keshiId, bankeId, keciId, commentInfo.commentId, false, evaluateResult).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            this.dismissLoading()
            this.finish()
            this.trackSubmitComment()
            (MyCourseDependsProvider.instance.get() as MyCourseApi).courseNotifier().notifyCourseChanged()
        }, {
            it.printStackTrace()
            this.findViewById<TextView>(R.id.btnSubmit)?.isEnabled = true
            this.dismissLoading()
        })
    }

    private fun hideSoftInput() {
        val imm = this.getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(this.window.decorView.windowToken, 0)
    }

    override fun onBackPressed() {
        // The submit button's enabled state stands in for unsaved content: only then does back
        // open a confirm dialog instead of closing.
        if (this.findViewById<TextView>(R.id.btnSubmit).isEnabled) {
            // Declared before assignment so the button callbacks can refer to the dialog being
            // built.
            var dialog: CommonDialog? = null
            dialog = CommonDialog().also {
                it.setCanceledOnTouchOutside(true)
                it.setTitle("确认退出？")
                it.setMessage("尚未提交评价，退出后已编辑的内容不会被保存")
                it.setLeftButtonText("继续编辑")
                it.setRightButtonText("确认退出")
                it.setOnButtonClickListener(object : CommonDialog.OnButtonClickListener {
                    override fun onLeftButtonClick() {
                        dialog?.dismissDialog()
                    }

                    override fun onRightButtonClick() {
                        dialog?.dismissDialog()
                        this@EditCommentActivity.finish()
                    }
                })
            }
            dialog.show(this.supportFragmentManager)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the pending submit stops its callbacks from running after the activity is
        // gone.
        submitDisposable?.dispose()
    }

    private fun trackCommentShow() {
        // An editState of 1 is reported as continuing an earlier draft; any other value counts as
        // a new comment.
        val status = if (commentInfo.editState == 1) "continue" else "new"
        TrackUtils.onEvent("lesson_detail_comment_show", mapOf("lesson_id" to keshiId, "type" to "write", "status" to status))
    }

    private fun trackSubmitComment() {
        TrackUtils.onEvent("submit_comment", mapOf("type" to "1", "position" to "lesson_detail", "lesson_id" to keshiId))
    }

    private fun showLoading() {
        // One LoadingDialog is created on first use and reused for later submits.
        if (loadingDialog == null) {
            this.loadingDialog = LoadingDialog(this)
        }
        loadingDialog!!.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }
}
