/*
 * Shows a lesson comment dialog where the user picks one of three rating buttons, can pick tags,
 * must type a comment and then submits it through CommentApiProvider. Picking a rating reveals the
 * input and counter, grows the container to 296dp the first time, and switches the tag row and
 * hint text. The rating listener and the text watcher share status and commentText to decide when
 * submit is enabled. The request runs on the IO scheduler and its result is handled on the main
 * thread: success may show a thanks dialog, and failure restores the button. show and dismiss wrap
 * the base dialog in an enter or exit animation and record the window's decor view in
 * BaseApplication.
 */
package com.edu.android.daliketang.teach.classroom.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEachIndexed
import androidx.fragment.app.FragmentManager

import com.airbnb.lottie.LottieAnimationView
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.common.utils.EventTracker
import com.edu.android.daliketang.comment.entity.CommentSubmitRequest
import com.edu.android.daliketang.comment.provider.CommentApiProvider
import com.edu.android.daliketang.comment.provider.CommentInfo
import com.edu.android.daliketang.teach.R
import com.edu.android.network.BaseResponse
import com.edu.android.widget.ButtonLoadingView
import com.edu.android.widget.animateDialog
import com.google.android.flexbox.FlexboxLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.dip

import java.lang.ref.WeakReference

/**
 * The lesson ids and the CommentInfo (tags and lessonId) feed the submit request, teaParams is
 * merged into both tracked events, and screenWidth in pixels sizes the tag views.
 */
class ClassroomCommentDialog(
        context: Context,
        private val keshiId: String,
        private val bankeId: String,
        private val keciId: String,
        private val commentInfoResponse: CommentInfo,
        private val teaParams: Map<String, Any?>,
        private val screenWidth: Int
) : BaseDialog(context, R.style.teach_dialog_comment) {

    // 选中状态按钮的序号 + 1，未选中时为 0
    private var status: Int = 0

    /**
     * Input text with spaces and newlines stripped. It is null until the first edit, so submit
     * stays disabled until some non-blank text exists.
     */
    private var commentText: CharSequence? = null

    /**
     * The layout must be set before initViews, because every findViewById there needs the content
     * view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // When a redirect for this method is registered in changeQuickRedirect, PatchProxy runs it
        // instead and the body below is skipped; the same guard opens every method and lambda
        // here.
        if (PatchProxy.isSupport(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 6354, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 6354, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.teach_dialog_lesson_comment)
        initViews()

        EventTracker.onEvent("comment_windows_show", teaParams)
    }

    private fun initViews() {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 6355, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 6355, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // Tapping the container background only hides the soft keyboard.
        findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
            if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 6367, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 6367, arrayOf<Class<*>>(View::class.java), Void.TYPE)
                return@setOnClickListener
            }
            hideKeyboard()
        }
        findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 6368, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 6368, arrayOf<Class<*>>(View::class.java), Void.TYPE)
                return@setOnClickListener
            }
            hideKeyboard()
            dismiss()
        }
        // A direct submit passes isDelay=false, so on success this dialog closes itself and opens
        // CommentThanksDialog.
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
            if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 6369, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 6369, arrayOf<Class<*>>(View::class.java), Void.TYPE)
                return@setOnClickListener
            }
            submitComment(false)
        }
        val statusRadioGroup = findViewById<RadioGroup>(R.id.statusRadioGroup)
        // The cast assumes the group's parent gives margin-capable layout params; requestLayout
        // applies the 18dp top margin set here.
        val statusRadioGroupLp = statusRadioGroup.layoutParams as ViewGroup.MarginLayoutParams
        statusRadioGroupLp.topMargin = context.dip(18)
        statusRadioGroup.requestLayout()
        val lottieGroup = findViewById<ViewGroup>(R.id.lottieGroup)
        // 去掉 RadioButton 默认选中按钮
        findViewById<RadioButton>(R.id.radioStatusGood).setButtonDrawable(R.color.transparent)
        findViewById<RadioButton>(R.id.radioStatusNormal).setButtonDrawable(R.color.transparent)
        findViewById<RadioButton>(R.id.radioStatusBad).setButtonDrawable(R.color.transparent)
        // Runs on every rating change; status only becomes non-zero inside the loop below, so the
        // enabled check here looks at commentText alone.
        statusRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (PatchProxy.isSupport(arrayOf<Any?>(group, checkedId), this, changeQuickRedirect, false, 6370, arrayOf<Class<*>>(RadioGroup::class.java, Integer.TYPE), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(group, checkedId), this, changeQuickRedirect, false, 6370, arrayOf<Class<*>>(RadioGroup::class.java, Integer.TYPE), Void.TYPE)
                return@setOnCheckedChangeListener
            }
            animateHeight()
            hideKeyboard()
            findViewById<EditText>(R.id.etCommentInput).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvInputTextCount).visibility = View.VISIBLE
            // A null commentText gives null == false, which is false, so submit stays off before
            // any text is typed.
            findViewById<TextView>(R.id.btnSubmit).isEnabled = commentText?.isEmpty() == false
            // Radio buttons and lottie views are paired by index, so lottieGroup must list its
            // children in the same order and every group child must be a TextView; checking the
            // second button sets status to 2.
            group.forEachIndexed { index, view ->
                val radioButton = view as TextView
                val lottieView = lottieGroup.getChildAt(index) as LottieAnimationView
                if (radioButton.id == checkedId) {
                    status = index + 1
                    lottieView.visibility = View.VISIBLE
                    lottieView.a()
                    radioButton.typeface = Typeface.DEFAULT_BOLD
                } else {
                    lottieView.visibility = View.INVISIBLE
                    lottieView.e()
                    radioButton.typeface = Typeface.DEFAULT
                }
                // This branch ignores index, so it repeats with the same result for each child:
                // only the first rating shows the tag row and the praise hint, and the other two
                // hide the tags.
                if (checkedId == R.id.radioStatusGood) {
                    findViewById<FlexboxLayout>(R.id.commentTagLayout).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.etCommentInput).hint = "谢谢你的认可，快夸夸老师和课程吧~（必填）"
                } else {
                    findViewById<FlexboxLayout>(R.id.commentTagLayout).visibility = View.GONE
                    findViewById<EditText>(R.id.etCommentInput).hint = "说说对老师或者课程的改进意见吧~（必填）"
                }
            }
        }
        // 计算每个 tag 的宽度
        val containerWidth = screenWidth - context.dip(70)
        // Integer pixel maths. For example, at screenWidth 1080 and 3 px per dip: containerWidth =
        // 1080 - 210 = 870, and (870 - 168) / 8 = 87 after truncation.
        val radioButtonWidth = (containerWidth - context.dip(56)) / 8
        // tag 选项
        commentInfoResponse.tagInfo.tags.forEach {
            // Inflated against the FlexboxLayout only to get its layout params; attachToRoot is
            // false, so the view is added explicitly below.
            val commentTagView = LayoutInflater.from(context).inflate(R.layout.teach_view_comment_tag, findViewById<FlexboxLayout>(R.id.commentTagLayout), false) as TextView
            commentTagView.layoutParams.width = radioButtonWidth
            // Each tag view gets its own listener holding that view, its CommentTag and this
            // dialog. Selection state lives in the view and is copied into the tag.
            commentTagView.setOnClickListener(TagClickListener(commentTagView, it, this, radioButtonWidth))
            commentTagView.text = it.text
            findViewById<FlexboxLayout>(R.id.commentTagLayout).addView(commentTagView)
        }
        // 输入框
        (findViewById<EditText>(R.id.etCommentInput)).addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(s), this, changeQuickRedirect, false, 6371, arrayOf<Class<*>>(Editable::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(s), this, changeQuickRedirect, false, 6371, arrayOf<Class<*>>(Editable::class.java), Void.TYPE)
                    return
                }
                // A null Editable clears the text state and forces the counter to 0 and submit
                // off.
                if (s == null) {
                    commentText = null
                    findViewById<TextView>(R.id.tvInputTextCount).text = "0/150"
                    findViewById<TextView>(R.id.btnSubmit).isEnabled = false
                    return
                }
                // Whitespace is stripped only for the enabled check. "a b" shows 3/150 on the
                // counter, while commentText is "ab", and an input of only spaces or newlines
                // leaves submit disabled.
                commentText = s.filterNotTo(StringBuilder(), { it == ' ' || it == '\n' })
                findViewById<TextView>(R.id.tvInputTextCount).text = "${s.length}/150"
                // Submit needs both non-blank text and a chosen rating, so typing before rating
                // keeps it off.
                findViewById<TextView>(R.id.btnSubmit).isEnabled = !commentText.isNullOrEmpty() && status != 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * super.show must run first so the window and container exist. The entry animation is posted
     * to run on a later main-loop turn rather than inside show.
     */
    override fun show() {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 6356, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 6356, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        super.show()
        findViewById<ConstraintLayout>(R.id.container).post {
            if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 6372, arrayOf<Class<*>>(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 6372, arrayOf<Class<*>>(), Void.TYPE)
                return@post
            }
            animateDialog(findViewById<ConstraintLayout>(R.id.container), this)
        }
        // Only a WeakReference to the decor view is stored, so the shared slot does not keep the
        // window alive.
        window?.let {
            BaseApplication.getInstance().dialogDecorView = WeakReference(it.decorView)
        }
    }

    /**
     * The real super.dismiss runs only in the exit animation's callback, so the window lasts until
     * the animation ends; the shared decor-view reference is cleared at once.
     */
    override fun dismiss() {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 6357, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 6357, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        animateDialog(findViewById<ConstraintLayout>(R.id.container), this, true, {
            if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 6365, arrayOf<Class<*>>(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 6365, arrayOf<Class<*>>(), Void.TYPE)
                return@animateDialog
            }
            super.dismiss()
        })
        BaseApplication.getInstance().dialogDecorView?.clear()
    }

    private fun animateHeight() {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 6358, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 6358, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // The input becomes visible right after the first rating choice, so the height animation
        // plays only once.
        if (findViewById<EditText>(R.id.etCommentInput).visibility == View.VISIBLE) {
            return
        }
        // Animates from the container's current measured height to 296dp over 120 ms.
        val anim = ObjectAnimator.ofInt(this, "height",
                findViewById<ConstraintLayout>(R.id.container).measuredHeight,
                context.dip(296))
        anim.duration = 120
        anim.start()
    }

    @Keep
    private fun setHeight(h: Int) {
        if (PatchProxy.isSupport(arrayOf<Any?>(h), this, changeQuickRedirect, false, 6359, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(h), this, changeQuickRedirect, false, 6359, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)
            return
        }
        // Animation frames that arrive after the dialog stops showing leave the layout untouched.
        if (!isShowing) return
        findViewById<ConstraintLayout>(R.id.container).layoutParams.height = h
        findViewById<ConstraintLayout>(R.id.container).requestLayout()
    }

    /**
     * 关闭弹窗，若可提交则提交评论并显示 CommentSuccessFragment
     */
    fun submitAndShow(fragmentManager: FragmentManager) {
        if (PatchProxy.isSupport(arrayOf<Any?>(fragmentManager), this, changeQuickRedirect, false, 6360, arrayOf<Class<*>>(FragmentManager::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(fragmentManager), this, changeQuickRedirect, false, 6360, arrayOf<Class<*>>(FragmentManager::class.java), Void.TYPE)
            return
        }
        // dismiss only starts the exit animation and the views stay readable, so btnSubmit still
        // shows whether a rating and non-blank text were given.
        dismiss()
        if (findViewById<TextView>(R.id.btnSubmit).isEnabled) {
            // The delayed submit skips the thanks dialog on success. The success fragment is shown
            // at once, without waiting for the response.
            submitComment(true)

            CommentSuccessFragment().showIn(fragmentManager)
        }
    }

    private fun submitComment(isDelay: Boolean) {
        if (PatchProxy.isSupport(arrayOf<Any?>((if (isDelay) 1 else 0).toByte()), this, changeQuickRedirect, false, 6361, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>((if (isDelay) 1 else 0).toByte()), this, changeQuickRedirect, false, 6361, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)
            return
        }
        // Tags are sent only when status is 1 (the first rating button) and the tag reports
        // isNegative; with any other rating the list is empty.
        val tagIds = commentInfoResponse.tagInfo.tags.filter {
            status == 1 && it.isNegative()
        }
        // The button is disabled and the loader shown while the request is in flight, so repeated
        // taps cannot send it twice.
        findViewById<TextView>(R.id.btnSubmit)?.isEnabled = false
        findViewById<ButtonLoadingView>(R.id.btnSubmitLoading).start()
        findViewById<ButtonLoadingView>(R.id.btnSubmitLoading)?.visibility = View.VISIBLE
        // The request carries status 1 to 3, an empty list, the filtered tags and the unstripped
        // input text.
        CommentApiProvider.submit(keshiId, bankeId, keciId, commentInfoResponse.lessonId, isDelay, CommentSubmitRequest(status, ArrayList(), tagIds, findViewById<EditText>(R.id.etCommentInput).text.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .a({
                    if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 6373, arrayOf<Class<*>>(BaseResponse::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 6373, arrayOf<Class<*>>(BaseResponse::class.java), Void.TYPE)
                        return@a
                    }
                    // On the delayed path, or if the dialog is already closed, only the tracking
                    // event is sent.
                    if (!isDelay && isShowing) {
                        dismiss()
                        CommentThanksDialog(hostContext).show()
                    }
                    trackSubmit(isDelay)
                }, {
                    if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 6374, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 6374, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE)
                        return@a
                    }
                    // On failure the button and loader return to idle and the dialog stays open,
                    // so the user can submit again.
                    it.printStackTrace()
                    findViewById<TextView>(R.id.btnSubmit)?.isEnabled = true
                    findViewById<ButtonLoadingView>(R.id.btnSubmitLoading).stop()
                    findViewById<ButtonLoadingView>(R.id.btnSubmitLoading)?.visibility = View.GONE
                })
    }

    private fun trackSubmit(isDelay: Boolean) {
        if (PatchProxy.isSupport(arrayOf<Any?>((if (isDelay) 1 else 0).toByte()), this, changeQuickRedirect, false, 6362, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>((if (isDelay) 1 else 0).toByte()), this, changeQuickRedirect, false, 6362, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)
            return
        }
        // type is "0" for a delayed submit and "1" for a direct one. teaParams is merged
        // afterwards, so a "type" or "position" key in it overrides these values.
        val params = mutableMapOf<String, Any?>("type" to if (isDelay) "0" else "1", "position" to "video")
        params.putAll(teaParams)
        EventTracker.onEvent("submit_comment", params)
    }

    /**
     * Uses the dialog window's token. If the service is not an InputMethodManager, nothing is
     * done.
     */
    private fun hideKeyboard() {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 6363, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 6363, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
    }

    /**
     * While the dialog has focus, volume keys are passed to the host Activity so its own volume
     * handling applies; all other keys follow the default dialog path.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any?>(event), this, changeQuickRedirect, false, 6364, arrayOf<Class<*>>(KeyEvent::class.java), Boolean::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(event), this, changeQuickRedirect, false, 6364, arrayOf<Class<*>>(KeyEvent::class.java), Boolean::class.java) as Boolean
        }
        return if (hostContext is Activity && (event.keyCode == KeyEvent.KEYCODE_VOLUME_UP || event.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            (hostContext as Activity).dispatchKeyEvent(event)
        } else super.dispatchKeyEvent(event)
    }

    /**
     * Holds the redirect that every PatchProxy check in this class reads.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
