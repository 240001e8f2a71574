/*
 * Hosts the screen where a user rates each evaluation dimension of a lesson, optionally writes
 * text and picks an anonymous flag, then submits the result. Route extras supply the lesson id,
 * room id, lesson type and the evaluation config. shouldLoadData fills the commentContent layout
 * with one CommentDimensionItemView per configured dimension. Those child views are the shared
 * state: the submit, back and shake paths all walk them to read selections, while the text watcher
 * keeps commentText in step. Submitting needs every dimension rated, then posts a
 * UserEvaluationRecord on an IO thread and handles the reply on the main thread.
 */
package com.edu.classroom.comment.ui.activity

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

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
import com.edu.classroom.base.network.BaseResponse
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.comment.api.entity.UserEvaluationDimension
import com.edu.classroom.comment.api.entity.UserEvaluationRecord
import com.edu.classroom.comment.api.provider.UserEvaluationRecordResponse
import com.edu.classroom.comment.ui.CommentDimensionItemView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.dip

/**
 * 新版评论编辑页
 */
@RouteUri
class EditCommentV3Activity : BaseActivity() {

    /**
     * Resolved on first access; a missing extra or one that is not a String throws
     * IllegalArgumentException. trackWriteShow reads it during load, so a bad intent fails there.
     * roomId and keshiType below follow the same rule.
     */
    private val lessonId: String by lazy {
        intent?.extras?.get("keshi_id") as? String ?: throw IllegalArgumentException("keshi_id is null") }

    private val roomId: String by lazy {
        intent?.extras?.get("room_id") as? String ?: throw IllegalArgumentException("room_id is null")
    }

    private val keshiType: String by lazy {
        intent?.extras?.get("keshi_type") as? String ?: throw IllegalArgumentException("keshi_type is null")
    }

    /**
     * Unlike the ids above, this stays null instead of throwing; shouldLoadData treats null as a
     * reason to close the screen.
     */
    private val commentInfo: UserEvaluationRecordResponse? by lazy {
        intent?.extras?.get("comment_info") as? UserEvaluationRecordResponse
    }

    /**
     * Held so onDestroy can dispose the submit request, which stops its callbacks from reaching a
     * destroyed activity.
     */
    private var requestDisposable: Disposable? = null
    /**
     * Holds the typed text with spaces and newlines removed, or null when the field is empty. It
     * feeds both the submitted content and the unsaved-content check.
     */
    private var commentText: CharSequence? = null
    private var isDestroyed = false
    private var loadingDialog: LoadingDialog? = null

    init {
        transitionType = 2
        setSlideable(false)
    }

    override fun onPrepare() {
        setContentView(R.layout.comment_activity_comment_edit_v3)
    }

    override fun isImmersiveEnabled(): Boolean = true

    /**
     * Returns false on both paths. With comment_info present it builds the dimension views and
     * sends the exposure event; without it the activity finishes before anything is rendered.
     */
    override fun shouldLoadData(bundle: Bundle?): Boolean {
        val info = commentInfo
        if (info == null) {
            finish()
            return false
        }
        renderDimensions(info)
        // 曝光埋点
        trackWriteShow()
        return false
    }

    override fun initViews() {
        // 点击标题栏和容器区域收起键盘
        val dismissKeyboard = View.OnClickListener { hideKeyboard() }
        findViewById<RelativeLayout>(R.id.title_bar_comment).setOnClickListener(dismissKeyboard)
        findViewById<RelativeLayout>(R.id.container).setOnClickListener(dismissKeyboard)
        // requestDisallowInterceptTouchEvent stops ancestors from taking the gesture. Returning
        // false lets the ScrollView still consume the touch and scroll, and the keyboard is hidden
        // only when the finger lifts.
        findViewById<ScrollView>(R.id.container_panel).setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action == MotionEvent.ACTION_UP) {
                hideKeyboard()
            }
            false
        }

        // 关闭按钮
        findViewById<TextView>(R.id.btnClose).setOnClickListener {
            onBackPressed()
        }

        // 发表按钮
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            // Drops taps that come too soon after an earlier one, so a double tap cannot start two
            // submissions.
            if (!ClickIntervalChecker.isIntervalElapsed()) return@setOnClickListener
            val allRated = checkAllDimensionsRated()
            if (!allRated) {
                ToastUtils.showToast(this, "还没评价完哦")
                shakeUnratedDimensions()
            } else {
                hideKeyboard()
                doSubmitComment()
            }
        }

        // 匿名切换
        val anonymousClick = View.OnClickListener {
            val select = findViewById<ImageView>(R.id.anonymousSelect)
            select.isSelected = !select.isSelected
            if (findViewById<ImageView>(R.id.anonymousSelect).isSelected) {
                findViewById<TextView>(R.id.anonymousText).setTextColor(resources.getColor(R.color.font_color_f0))
            } else {
                findViewById<TextView>(R.id.anonymousText).setTextColor(resources.getColor(R.color.font_color_f2))
            }
        }
        findViewById<ImageView>(R.id.anonymousSelect).setOnClickListener(anonymousClick)
        findViewById<TextView>(R.id.anonymousText).setOnClickListener(anonymousClick)

        // 文字输入
        findViewById<EditText>(R.id.etCommentInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    commentText = null
                    // The counter shows the raw length against 150; the field's own limit is not
                    // set here.
                    findViewById<TextView>(R.id.tvInputTextCount).text = "0/150"
                    return
                }
                // 去掉空格和换行后的内容
                val textBuilder = StringBuilder()
                for (c in s) {
                    if (c != ' ' && c != '\n') {
                        textBuilder.append(c)
                    }
                }
                commentText = textBuilder
                val length = s.length
                findViewById<TextView>(R.id.tvInputTextCount).text = "$length/150"
            }
        })
    }

    /**
     * 将评价维度渲染为一个个独立的 View 并加入容器
     */
    private fun renderDimensions(info: UserEvaluationRecordResponse) {
        val dimensionList = info.evaluationConfig.dimensionList
        if (dimensionList.isNullOrEmpty()) {
            return
        }
        // Clears earlier children first, so calling this again rebuilds the list instead of
        // appending duplicates.
        findViewById<LinearLayout>(R.id.commentContent).removeAllViews()
        dimensionList.forEachIndexed { i, dimension ->
            val statView = CommentDimensionItemView(findViewById<LinearLayout>(R.id.commentContent).context, null)
            // The second argument is true only for the final index. With three dimensions, only
            // index 2 gets true.
            statView.bindConfig(dimension, i == info.evaluationConfig.dimensionList.size - 1, 1)
            findViewById<LinearLayout>(R.id.commentContent).addView(statView)
        }
    }

    private fun doSubmitComment() {
        // Returns before the button is disabled or the dialog is shown, so with no network the
        // screen stays editable.
        if (!NetHelper.checkNetwork(true)) {
            return
        }
        val dimensions = mutableListOf<UserEvaluationDimension>()
        // Every child is cast to CommentDimensionItemView. Children whose getResult is null are
        // skipped, so the list keeps only dimensions that produced a result.
        findViewById<LinearLayout>(R.id.commentContent)?.let {
            for (i in 0 until findViewById<LinearLayout>(R.id.commentContent).childCount) {
                val child = findViewById<LinearLayout>(R.id.commentContent).getChildAt(i) as CommentDimensionItemView
                if (child.getResult() != null) {
                    val result = (findViewById<LinearLayout>(R.id.commentContent).getChildAt(i) as CommentDimensionItemView).getResult()
                    dimensions.add(result!!)
                }
            }
        }

        // Disabled during the request; the error callback below turns it back on.
        findViewById<TextView>(R.id.btnSubmit)?.apply {
            isEnabled = false
        }
        showLoadingDialog()

        val configId = commentInfo!!.evaluationConfig.configId
        // Sends the whitespace-stripped text, or an empty string when nothing was typed.
        val content = commentText?.toString() ?: ""
        val isAnonymous = findViewById<ImageView>(R.id.anonymousSelect).isSelected
        val maxGrade: Int = commentInfo!!.evaluationConfig.maxGrade

        val evaluation = UserEvaluationRecord(configId, dimensions, content, isAnonymous, maxGrade)

        requestDisposable = com.edu.classroom.comment.api.provider.CommentApiProvider.instance.submitEvaluation(lessonId, evaluation)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<BaseResponse> {
                // Only errNo 0 shows success, reports the click, hides the dialog and finishes the
                // screen.
                if (it.getErrNo() == 0) {
                    ToastUtils.showToast(this, "提交成功")
                    reportSubmitClick()
                    hideLoadingDialog()
                    finish()
                }
                // This runs for every response, whether or not errNo is 0, so the course list
                // refreshes its comment state either way.
                GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
            }, Consumer<Throwable> { t ->
                if (t !is ApiServerException) ToastUtils.showToast(this, "网络错误，请重试")
                findViewById<TextView>(R.id.btnSubmit)?.apply { isEnabled = true }
                hideLoadingDialog()
            })
    }

    private fun hideKeyboard() {
        findViewById<EditText>(R.id.etCommentInput)?.apply { clearFocus() }
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE)
        if (inputManager is InputMethodManager) {
            // Uses the decor view's window token, so the keyboard is hidden whichever view had
            // focus.
            inputManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }

    override fun onBackPressed() {
        // Confirmation appears only when a dimension is selected or non-whitespace text exists.
        // Otherwise the default back handling runs.
        if (hasUnsavedContent()) {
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

                // Dismisses the dialog before finishing. The left button only dismisses it and
                // keeps the user editing.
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
     * Stops at the first child without a selection. With no children the loop never runs, so the
     * result is true.
     */
    private fun checkAllDimensionsRated(): Boolean {
        findViewById<LinearLayout>(R.id.commentContent)?.let {
            for (i in 0 until findViewById<LinearLayout>(R.id.commentContent).childCount) {
                val child = findViewById<LinearLayout>(R.id.commentContent).getChildAt(i) as CommentDimensionItemView
                if (!child.hasSelection()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Any single selected dimension counts as unsaved. Failing that, it falls back to the stripped
     * text, so typing only spaces does not trigger the dialog.
     */
    private fun hasUnsavedContent(): Boolean {
        findViewById<LinearLayout>(R.id.commentContent)?.let {
            for (i in 0 until findViewById<LinearLayout>(R.id.commentContent).childCount) {
                val child = findViewById<LinearLayout>(R.id.commentContent).getChildAt(i) as CommentDimensionItemView
                if (child.hasSelection()) {
                    return true
                }
            }
        }
        return !commentText.isNullOrEmpty()
    }

    /**
     * Shakes every unrated row at once, not just the first one, so all missing ratings are visible
     * together.
     */
    private fun shakeUnratedDimensions() {
        findViewById<LinearLayout>(R.id.commentContent)?.let {
            for (i in 0 until findViewById<LinearLayout>(R.id.commentContent).childCount) {
                if (isDestroyed) continue
                val child = findViewById<LinearLayout>(R.id.commentContent).getChildAt(i) as CommentDimensionItemView
                if (!child.hasSelection()) {
                    shakeView(findViewById<LinearLayout>(R.id.commentContent).getChildAt(i))
                }
            }
        }
    }

    private fun shakeView(view: View?) {
        // Cancels any ViewPropertyAnimator already running on the view.
        view?.animate()?.cancel()
        // Seven keyframes about 0.166 apart over the 600 ms run, so each step takes about 100 ms.
        // The offsets go -5, +5, -3, +2, -1 dp and end back at 0, giving a damped shake that
        // leaves the view in place.
        val translation = PropertyValuesHolder.ofKeyframe(
            View.TRANSLATION_X,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.166f, -dip(5).toFloat()),
            Keyframe.ofFloat(0.166f * 2, dip(5).toFloat()),
            Keyframe.ofFloat(0.166f * 3, -dip(3).toFloat()),
            Keyframe.ofFloat(0.166f * 4, dip(2).toFloat()),
            Keyframe.ofFloat(0.166f * 5, -dip(1).toFloat()),
            Keyframe.ofFloat(1f, 0f)
        )
        view?.let {
            ObjectAnimator.ofPropertyValuesHolder(it, translation).apply {
                duration = 600
                start()
            }
        }

    }

    private fun trackWriteShow() {
        // An empty roomId picks the lesson-detail event without a room field. Otherwise the window
        // event is sent with room_id added.
        if (TextUtils.isEmpty(roomId)) {
            TeaEventSender.sendEvent("lesson_detail_comment_show",
                mapOf("lesson_id" to lessonId, "type" to "write", "status" to "new", "keshi_type" to keshiType)
            )
        } else
            TeaEventSender.sendEvent("comment_windows_show",
                mapOf("lesson_id" to lessonId, "type" to "write", "status" to "new", "keshi_type" to keshiType, "room_id" to roomId)
            )
    }

    private fun reportSubmitClick() {
        // position follows the same roomId test as trackWriteShow: lesson_detail when it is empty,
        // video otherwise.
        TeaEventSender.sendEvent("submit_comment", mapOf("type" to "1", "position" to if (TextUtils.isEmpty(roomId)) "lesson_detail" else "video",
            "lesson_id" to lessonId, "keshi_type" to keshiType))
    }


    override fun onDestroy() {
        // Sets the flag before disposing, so shakeUnratedDimensions skips its rows from this point
        // on.
        isDestroyed = true
        requestDisposable?.dispose()
        super.onDestroy()
    }

    private fun showLoadingDialog() {
        // Created once on first use and reused on later submissions.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog!!.show()
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }
}
