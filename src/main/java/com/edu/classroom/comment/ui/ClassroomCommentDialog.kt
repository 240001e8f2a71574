/*
 * Shows a comment dialog in which the user picks one of the status radio buttons, can toggle tags,
 * and types a required comment, then posts it through CommentApiProvider. Picking a status expands
 * the container through setHeight, reveals the input and counter, and sets statusIndex.
 * statusIndex and the stripped commentText together decide whether btnSubmit is enabled, and that
 * enabled state gates both the manual submit button and submitAndShow. Tag selection is stored on
 * the CommentTag objects in commentInfoResponse: TagClickListener writes it and submitComment
 * reads it back. show and dismiss wrap the base dialog with DialogAnimator and register or clear
 * the window's decor view in ClassroomConfig's dialogViewHolder. Most methods and callbacks first
 * ask PatchProxy whether a patch handles them.
 */
package com.edu.classroom.comment.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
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
import androidx.fragment.app.FragmentManager

import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ClassroomConfig
import com.edu.classroom.base.network.BaseResponse
import com.edu.classroom.base.track.EventTracker
import com.edu.classroom.base.ui.anim.DialogAnimator
import com.edu.classroom.base.ui.widget.BaseDialog
import com.edu.classroom.base.ui.widget.ButtonLoadingView
import com.edu.classroom.comment.api.entity.CommentSubmitInfo
import com.edu.classroom.comment.api.provider.CommentApiProvider
import com.edu.classroom.comment.api.provider.CommentInfoResponse
import com.google.android.flexbox.FlexboxLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

/**
 * Holds the three ids and the commentId source passed to CommentApiProvider, the comment config
 * whose tags become tag views, and teaParams, which is sent with both tracking events. widthPx is
 * the width that tag sizes are derived from.
 */
class ClassroomCommentDialog(
    context: Context, private val keshiId: String, private val bankeId: String,
    private val keciId: String, private val commentInfoResponse: CommentInfoResponse,
    private val teaParams: Map<String, Any>, private val widthPx: Int
) : BaseDialog(context, R.style.teach_dialog_comment) {
    /**
     * 0 means no status has been chosen yet, which keeps submit disabled in afterTextChanged.
     * Otherwise it is the 1-based position of the checked radio child: checking the second child
     * gives 2. Only the value 1 lets selected tags be sent.
     */
    private var statusIndex: Int = 0
    /**
     * The comment text with spaces and line breaks removed, used only to decide whether submit is
     * enabled; the request sends the unstripped EditText text instead. It stays null until the
     * first text change.
     */
    private var commentText: CharSequence? = null

    override fun onCreate(bundle: Bundle?) {
        // If PatchProxy.isSupport reports a patch for this method's id, the call goes to
        // PatchProxy.accessDispatch and the normal body in the else branch is skipped. The same
        // guard opens most other methods and callbacks in both classes.
        if (PatchProxy.isSupport(
                arrayOf<Any?>(bundle),
                this,
                patchRedirect,
                false,
                7691,
                arrayOf<Class<*>>(Bundle::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(bundle),
                this,
                patchRedirect,
                false,
                7691,
                arrayOf<Class<*>>(Bundle::class.java),
                Void.TYPE
            )
        } else {
            super.onCreate(bundle)
            // The content view must be set before bindViews, because every findViewById there
            // reads from this layout.
            setContentView(R.layout.teach_dialog_lesson_comment)
            bindViews()
            // Logged from onCreate, which a Dialog runs once per instance, so showing the same
            // instance again does not log the event again.
            EventTracker.onEvent("comment_windows_show", teaParams)
        }
    }

    /**
     * Runs once from onCreate. It attaches every click, check and text listener and inflates one
     * view per configured tag into commentTagLayout.
     */
    private fun bindViews() {
        if (PatchProxy.isSupport(
                arrayOf(),
                this,
                patchRedirect,
                false,
                7692,
                arrayOfNulls(0),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(),
                this,
                patchRedirect,
                false,
                7692,
                arrayOfNulls(0),
                Void.TYPE
            )
            return
        }
        // Tapping the container background only hides the keyboard; it does not dismiss the
        // dialog.
        findViewById<ConstraintLayout>(R.id.container).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(view: View) {
                if (PatchProxy.isSupport(
                        arrayOf<Any>(view),
                        this,
                        patchRedirect,
                        false,
                        7704,
                        arrayOf<Class<*>>(View::class.java),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any>(view),
                        this,
                        patchRedirect,
                        false,
                        7704,
                        arrayOf<Class<*>>(View::class.java),
                        Void.TYPE
                    )
                } else {
                    hideSoftInput()
                }
            }
        })
        // Close hides the keyboard first, then goes through the overridden dismiss, so the exit
        // animation runs and dialogViewHolder is cleared.
        findViewById<ImageView>(R.id.btnClose).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                if (PatchProxy.isSupport(
                        arrayOf<Any>(view),
                        this,
                        patchRedirect,
                        false,
                        7705,
                        arrayOf<Class<*>>(View::class.java),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any>(view),
                        this,
                        patchRedirect,
                        false,
                        7705,
                        arrayOf<Class<*>>(View::class.java),
                        Void.TYPE
                    )
                    return
                }
                hideSoftInput()
                dismiss()
            }
        })
        // Manual submit, with autoSubmit false. Whether the button can be clicked depends on the
        // enabled state that onCheckedChanged, afterTextChanged and submitComment keep up to date.
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                if (PatchProxy.isSupport(
                        arrayOf<Any>(view),
                        this,
                        patchRedirect,
                        false,
                        7706,
                        arrayOf<Class<*>>(View::class.java),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any>(view),
                        this,
                        patchRedirect,
                        false,
                        7706,
                        arrayOf<Class<*>>(View::class.java),
                        Void.TYPE
                    )
                    return
                }
                submitComment(false)
            }
        })
        // The top margin is replaced with the result of b_2.a for 18. requestLayout makes the
        // changed params take effect.
        val radioGroup = findViewById<RadioGroup>(R.id.statusRadioGroup)
        (radioGroup.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            org.jetbrains.anko.b_2.a(getContext(), 18)
        radioGroup.requestLayout()
        // lottieGroup children are matched to radioGroup children by index. lottieGroup therefore
        // needs at least as many children as the radio group, each a LottieAnimationView, or the
        // casts in onCheckedChanged fail.
        val lottieGroup = findViewById<ViewGroup>(R.id.lottieGroup)
        // Replacing the button drawable with a transparent color removes the radio indicator,
        // leaving the text weight and the matching Lottie view to show the choice.
        findViewById<RadioButton>(R.id.radioStatusGood).setButtonDrawable(R.color.transparent)
        findViewById<RadioButton>(R.id.radioStatusNormal).setButtonDrawable(R.color.transparent)
        findViewById<RadioButton>(R.id.radioStatusBad).setButtonDrawable(R.color.transparent)
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {

            override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
                if (PatchProxy.isSupport(
                        arrayOf<Any>(radioGroup, Integer.valueOf(checkedId)),
                        this,
                        patchRedirect,
                        false,
                        7707,
                        arrayOf<Class<*>>(RadioGroup::class.java, Integer.TYPE),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any>(radioGroup, Integer.valueOf(checkedId)),
                        this,
                        patchRedirect,
                        false,
                        7707,
                        arrayOf<Class<*>>(RadioGroup::class.java, Integer.TYPE),
                        Void.TYPE
                    )
                    return
                }
                // showCommentInput must run before the input is made visible below, because it
                // only expands the container while the input still has another visibility. In
                // practice only the first status pick expands it.
                showCommentInput()
                hideSoftInput()
                findViewById<EditText>(R.id.etCommentInput).setVisibility(0)
                findViewById<TextView>(R.id.tvInputTextCount).setVisibility(0)
                val textView = findViewById<TextView>(R.id.btnSubmit)
                // Submit is enabled here from the text alone, since a status has just been
                // checked. If nothing has been typed yet, commentText is null and the button stays
                // disabled.
                textView.setEnabled(!(commentText == null || commentText!!.isEmpty()))
                val childCount = radioGroup.childCount
                var index = 0
                // Every status child is visited. The checked one sets statusIndex, shows its
                // animation, calls a() on it and gets bold text. The others hide their animation,
                // call e() and go back to normal weight.
                while (index < childCount) {
                    // Each radio child must be a TextView for this cast, and its id is compared
                    // against checkedId.
                    val statusView = radioGroup.getChildAt(index) as TextView
                    val lottieAnimationView = lottieGroup.getChildAt(index) as LottieAnimationView
                    if (statusView.id == checkedId) {
                        statusIndex = index + 1
                        lottieAnimationView.setVisibility(0)
                        lottieAnimationView.a()
                        statusView.setTypeface(Typeface.DEFAULT_BOLD)
                    } else {
                        lottieAnimationView.setVisibility(4)
                        lottieAnimationView.e()
                        statusView.setTypeface(Typeface.DEFAULT)
                    }
                    // Only radioStatusGood shows the tag layout and gets the first hint; any other
                    // status hides the tags and uses the second hint. The test does not depend on
                    // index, so each pass writes the same values.
                    if (checkedId == R.id.radioStatusGood) {
                        findViewById<FlexboxLayout>(R.id.commentTagLayout).setVisibility(0)
                        findViewById<EditText>(R.id.etCommentInput).setHint("谢谢你的认可，快夸夸老师和课程吧~（必填）")
                    } else {
                        findViewById<FlexboxLayout>(R.id.commentTagLayout).setVisibility(8)
                        findViewById<EditText>(R.id.etCommentInput).setHint("说说对老师或者课程的改进意见吧~（必填）")
                    }
                    index++
                }
            }
        })
        // Tag width is widthPx minus b_2.a for 70 and for 56, divided by 8 with integer division.
        // If widthPx is 1080 and the two calls returned 210 and 168, each tag would be (1080 - 210
        // - 168) / 8 = 87 px.
        val dimensionPixelSize = (((widthPx - org.jetbrains.anko.b_2.a(getContext(), 70)) - org.jetbrains.anko.b_2.a(
            getContext(),
            56
        )) / 8)
        // One view per configured tag. Each listener shares its CommentTag object, so the selected
        // flag it writes is the one submitComment filters on later.
        for (commentTag in commentInfoResponse.commentConfig.tags) {
            // Inflated with the flexbox as parent but not attached, so the layout params match the
            // flexbox, and addView below attaches each tag once.
            val view = LayoutInflater.from(getContext())
                .inflate(R.layout.teach_view_comment_tag, findViewById<FlexboxLayout>(
                    R.id.commentTagLayout),
                    false)
            // The tag layout's root view must be a TextView for this cast and for setText.
            val tagView = view as TextView
            tagView.getLayoutParams().width = dimensionPixelSize
            // The width goes to the listener together with the view, the tag and this dialog.
            tagView.setOnClickListener(TagClickListener(tagView, commentTag, this, dimensionPixelSize))
            tagView.setText(commentTag.text)
            findViewById<FlexboxLayout>(R.id.commentTagLayout).addView(tagView)
        }
        findViewById<EditText>(R.id.etCommentInput).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable?) {
                if (PatchProxy.isSupport(
                        arrayOf<Any?>(editable),
                        this,
                        patchRedirect,
                        false,
                        7708,
                        arrayOf<Class<*>>(Editable::class.java),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any?>(editable),
                        this,
                        patchRedirect,
                        false,
                        7708,
                        arrayOf<Class<*>>(Editable::class.java),
                        Void.TYPE
                    )
                } else if (editable == null) {
                    // A null editable resets the counter and disables submit, whatever the status.
                    commentText = null
                    findViewById<TextView>(R.id.tvInputTextCount).setText("0/150")
                    findViewById<TextView>(R.id.btnSubmit).setEnabled(false)
                } else {
                    // Spaces and line breaks do not count as comment content
                    commentText = StringBuilder().apply {
                        for (i in 0 until editable.length) {
                            val charAt = editable[i]
                            if (!(charAt == ' ' || charAt == '\n')) {
                                append(charAt)
                            }
                        }
                    }
                    // The counter uses the raw length, with spaces and line breaks included. For
                    // input of two spaces, "hi", a space and a line break, it shows 6/150 while
                    // commentText is "hi". Tabs and other whitespace are kept in commentText.
                    findViewById<TextView>(R.id.tvInputTextCount).setText(editable.length.toString() + "/150")
                    // Both non-blank text and a chosen status are required. Text made only of
                    // spaces and line breaks leaves commentText empty and the button disabled.
                    findViewById<TextView>(R.id.btnSubmit).setEnabled(!(commentText.isNullOrEmpty() || statusIndex == 0))
                }
            }
        })
    }

    override fun show() {
        if (PatchProxy.isSupport(
                arrayOf(),
                this,
                patchRedirect,
                false,
                7693,
                arrayOfNulls(0),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(),
                this,
                patchRedirect,
                false,
                7693,
                arrayOfNulls(0),
                Void.TYPE
            )
            return
        }
        // super.show runs first so the window and views exist. The entry animation is posted to
        // the container, so it runs after this call has returned and the container is attached.
        super.show()
        findViewById<ConstraintLayout>(R.id.container).post(object : Runnable {

            override fun run() {
                if (PatchProxy.isSupport(
                        arrayOf(),
                        this,
                        patchRedirect,
                        false,
                        7709,
                        arrayOfNulls(0),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf(),
                        this,
                        patchRedirect,
                        false,
                        7709,
                        arrayOfNulls(0),
                        Void.TYPE
                    )
                } else {
                    DialogAnimator.animate(
                        findViewById<ConstraintLayout>(
                            R.id.container),
                        this@ClassroomCommentDialog
                    )
                }
            }
        })
        // Stores a weak reference to the decor view in the shared holder, so the holder does not
        // keep the window alive. dismiss sets the holder back to null.
        window?.let {
            ClassroomConfig.instance().dialogViewHolder()
                .update(WeakReference(it.getDecorView()))
        }
    }

    override fun dismiss() {
        if (PatchProxy.isSupport(
                arrayOf(),
                this,
                patchRedirect,
                false,
                7694,
                arrayOfNulls(0),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(),
                this,
                patchRedirect,
                false,
                7694,
                arrayOfNulls(0),
                Void.TYPE
            )
            return
        }
        // Passes the container, true and a callback to DialogAnimator. The base dismiss runs only
        // from that callback, never directly from this method.
        DialogAnimator.animate(
            findViewById<ConstraintLayout>(R.id.container),
            this,
            true,
            {
                if (PatchProxy.isSupport(
                        arrayOfNulls(0),
                        this,
                        patchRedirect,
                        false,
                        7702,
                        arrayOfNulls(0),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOfNulls(0),
                        this,
                        patchRedirect,
                        false,
                        7702,
                        arrayOfNulls(0),
                        Void.TYPE
                    )
                } else {
                    super@ClassroomCommentDialog.dismiss()
                }
            }
        )
        // The holder is cleared right here, without waiting for the callback above to reach the
        // base dismiss.
        ClassroomConfig.instance().dialogViewHolder().update(null)
    }

    /**
     * Grows the container from its measured height to the b_2.a result for 296, but only while the
     * comment input has not yet been given the visibility that onCheckedChanged sets.
     */
    private fun showCommentInput() {
        if (PatchProxy.isSupport(
                arrayOf(),
                this,
                patchRedirect,
                false,
                7695,
                arrayOfNulls(0),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(),
                this,
                patchRedirect,
                false,
                7695,
                arrayOfNulls(0),
                Void.TYPE
            )
        } else if (findViewById<EditText>(R.id.etCommentInput).getVisibility() != 0) {

            // This animates through setHeight, from the container's
            // current measured height to the value of b_2.a(296), over 120 ms.
            ValueAnimator.ofInt(
                *intArrayOf(
                    findViewById<ConstraintLayout>(R.id.container).getMeasuredHeight(),
                    org.jetbrains.anko.b_2.a(getContext(), 296)
                )
            ).apply {
                // Every animation frame goes through setHeight, which ignores frames that arrive
                // after the dialog has stopped showing.
                addUpdateListener { setHeight(it.animatedValue as Int) }
            }.setDuration(120).start()
        }
    }

    // Property setter driven by the "height" animator in showCommentInput
    @Keep
    private fun setHeight(height: Int) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(Integer.valueOf(height)),
                this,
                patchRedirect,
                false,
                7696,
                arrayOf<Class<*>>(Integer.TYPE),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(Integer.valueOf(height)),
                this,
                patchRedirect,
                false,
                7696,
                arrayOf<Class<*>>(Integer.TYPE),
                Void.TYPE
            )
        } else if (isShowing) {

            // Changing the params has no effect until requestLayout. The isShowing check keeps
            // late animator frames from resizing a dismissed dialog.
            findViewById<ConstraintLayout>(R.id.container).getLayoutParams().height = height
            findViewById<ConstraintLayout>(R.id.container).requestLayout()
        }
    }

    /**
     * Closes the dialog and, if btnSubmit is still enabled, sends the current input as an
     * automatic submission and shows CommentAutoSubmitFragment. When the button is disabled,
     * because status or text is missing or a request is already pending, nothing is sent and no
     * fragment appears.
     */
    fun submitAndShow(fragmentManager: FragmentManager) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(fragmentManager),
                this,
                patchRedirect,
                false,
                7697,
                arrayOf<Class<*>>(FragmentManager::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(fragmentManager),
                this,
                patchRedirect,
                false,
                7697,
                arrayOf<Class<*>>(FragmentManager::class.java),
                Void.TYPE
            )
            return
        }
        dismiss()
        if (findViewById<TextView>(R.id.btnSubmit).isEnabled) {
            // With autoSubmit true the success callback neither dismisses nor opens
            // CommentSubmittedDialog; only trackSubmit runs.
            submitComment(true)
            CommentAutoSubmitFragment().show(fragmentManager)
        }
    }

    /**
     * Disables submit, shows the loading view and sends the comment. Success may close the dialog
     * and always tracks the submit; failure restores the button and loading view.
     */
    private fun submitComment(autoSubmit: Boolean) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(java.lang.Boolean.valueOf(autoSubmit)),
                this,
                patchRedirect,
                false,
                7698,
                arrayOf<Class<*>>(java.lang.Boolean.TYPE),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(java.lang.Boolean.valueOf(autoSubmit)),
                this,
                patchRedirect,
                false,
                7698,
                arrayOf<Class<*>>(java.lang.Boolean.TYPE),
                Void.TYPE
            )
        } else {
            // Tags are sent only when statusIndex is 1. For any other status the list is empty
            // even if tags were selected before switching, because their selected flags stay set
            // on CommentTag but this filter drops them.
            val selectedTags = commentInfoResponse.commentConfig.tags.filter { statusIndex == 1 && it.selected }
            val textView = findViewById<TextView>(R.id.btnSubmit)
            if (textView != null) {
                // Disabling the button blocks a second submit, and a second submitAndShow, while
                // the request is pending. Only the error callback enables it again.
                textView.setEnabled(false)
            }
            findViewById<ButtonLoadingView>(R.id.btnSubmitLoading).startLoading()
            val buttonLoadingView = findViewById<ButtonLoadingView>(R.id.btnSubmitLoading)
            if (buttonLoadingView != null) {
                buttonLoadingView.setVisibility(0)
            }
            // The request carries statusIndex, an empty list, the filtered tags and the raw input
            // text with its spaces, plus the dialog's ids and the commentId from
            // commentInfoResponse.
            CommentApiProvider.submitComment(
                keshiId,
                bankeId,
                keciId,
                commentInfoResponse.commentId,
                autoSubmit,
                CommentSubmitInfo(
                    statusIndex,
                    ArrayList(),
                    selectedTags,
                    findViewById<EditText>(R.id.etCommentInput).getText().toString()
                )
            ).b(Schedulers.b()).a(AndroidSchedulers.mainThread()).subscribe(Consumer { response: BaseResponse? ->
                if (PatchProxy.isSupport(
                        arrayOf<Any?>(response),
                        this,
                        patchRedirect,
                        false,
                        7710,
                        arrayOf<Class<*>>(BaseResponse::class.java),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any?>(response),
                        this,
                        patchRedirect,
                        false,
                        7710,
                        arrayOf<Class<*>>(BaseResponse::class.java),
                        Void.TYPE
                    )
                    return@Consumer
                }
                // Only a manual submit whose dialog is still showing is closed and followed by
                // CommentSubmittedDialog on the host activity.
                if (!autoSubmit && isShowing) {
                    dismiss()
                    CommentSubmittedDialog(hostActivity()).show()
                }
                // Tracking happens only on success, for both manual and automatic submits.
                trackSubmit(autoSubmit)
            }, Consumer { error: Throwable ->
                if (PatchProxy.isSupport(
                        arrayOf<Any>(error),
                        this,
                        patchRedirect,
                        false,
                        7711,
                        arrayOf<Class<*>>(Throwable::class.java),
                        Void.TYPE
                    )
                ) {
                    PatchProxy.accessDispatch(
                        arrayOf<Any>(error),
                        this,
                        patchRedirect,
                        false,
                        7711,
                        arrayOf<Class<*>>(Throwable::class.java),
                        Void.TYPE
                    )
                    return@Consumer
                }
                // On failure the button and loading view go back to their pre-submit state so the
                // user can retry; the only other output is the stack trace.
                error.printStackTrace()
                val textView = findViewById<TextView>(R.id.btnSubmit)
                if (textView != null) {
                    textView.setEnabled(true)
                }
                findViewById<ButtonLoadingView>(R.id.btnSubmitLoading).stopLoading()
                val buttonLoadingView = findViewById<ButtonLoadingView>(R.id.btnSubmitLoading)
                if (buttonLoadingView != null) {
                    buttonLoadingView.setVisibility(8)
                }
            })
        }
    }

    /**
     * Sends submit_comment with the submission kind, the position and every teaParams entry.
     */
    private fun trackSubmit(autoSubmit: Boolean) {
        if (PatchProxy.isSupport(
                arrayOf<Any>(java.lang.Boolean.valueOf(autoSubmit)),
                this,
                patchRedirect,
                false,
                7699,
                arrayOf<Class<*>>(java.lang.Boolean.TYPE),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(java.lang.Boolean.valueOf(autoSubmit)),
                this,
                patchRedirect,
                false,
                7699,
                arrayOf<Class<*>>(java.lang.Boolean.TYPE),
                Void.TYPE
            )
            return
        }
        EventTracker.onEvent(
            "submit_comment",
            mutableMapOf<String, Any>("type" to if (autoSubmit) "0" else "1", "position" to "video").apply {
                putAll(teaParams)
            })
    }

    /**
     * Asks the input_method service to hide the keyboard for this window's token. If the service
     * is not an InputMethodManager, nothing happens.
     */
    private fun hideSoftInput() {
        if (PatchProxy.isSupport(
                arrayOf(),
                this,
                patchRedirect,
                false,
                7700,
                arrayOfNulls(0),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(),
                this,
                patchRedirect,
                false,
                7700,
                arrayOfNulls(0),
                Void.TYPE
            )
            return
        }
        val systemService = getContext().getSystemService("input_method")
        if (systemService is InputMethodManager) {
            systemService.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
        }
    }

    override fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        if (PatchProxy.isSupport(
                arrayOf<Any>(keyEvent),
                this,
                patchRedirect,
                false,
                7701,
                arrayOf<Class<*>>(KeyEvent::class.java),
                Boolean::class.javaPrimitiveType
            )
        ) {
            // A patched result is cast to Boolean and returned in place of the logic below.
            return (PatchProxy.accessDispatch(
                arrayOf<Any>(keyEvent),
                this,
                patchRedirect,
                false,
                7701,
                arrayOf<Class<*>>(KeyEvent::class.java),
                Boolean::class.javaPrimitiveType
            ) as Boolean)
        }
        // Key codes 24 and 25 are handed to the host activity's dispatchKeyEvent when
        // hostActivity() is an Activity, and its result is returned. Every other key, and any key
        // when the host is not an Activity, goes through the dialog's default dispatch.
        return if (hostActivity() !is Activity || (keyEvent.keyCode != 24 && keyEvent.keyCode != 25)) {
            super.dispatchKeyEvent(keyEvent)
        } else hostActivity().dispatchKeyEvent(keyEvent)
    }

    companion object {
        /**
         * The redirect object passed to every PatchProxy check in this class.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
