/*
 * Shows a bottom-anchored dialog with a 100-character text box and a send button, and hands the
 * typed text out through a LiveData. A caller sets parent, then calls show, which adds the panel
 * through the parent's child fragment manager. onViewCreated wires one text watcher for the count
 * label and another that enables send only when the cleaned text is non-blank. Pressing send posts
 * the box's text to contentLiveData and dismisses the panel.
 */
package com.edu.classroom.feedback.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.AnimatorGroup

class FeedbackInputPanel : DialogFragment() {

    var contentLiveData = MutableLiveData<String>()

    /**
     * Must be set before show; when it is null, show does nothing.
     */
    var parent: Fragment? = null

    /**
     * Set in onViewCreated before initAction runs, because getSendBtn reads it; reading it any
     * earlier throws.
     */
    private lateinit var _thisPanelView: View

    private fun getThisPanelView() = _thisPanelView

    private fun getParentManager() = parent?.childFragmentManager

    private fun getSendBtn() = getThisPanelView().findViewById<View>(R.id.send_img)

    // Trims trailing control characters and collapses runs of whitespace into one space
    private fun getContent(): String {
        // Example: "hi  there \n" loses its trailing space and newline to become "hi  there", and
        // the inner run of spaces then collapses to give "hi there".
        view?.findViewById<EditText>(R.id.half_input_et)?.text.toString()
            .trimEnd { it <= ' ' }
            .replace("[ \n\t]+".toRegex(), " ")
            .let {
                return it
            }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.teach_half_feedback_input_dialog, container, false)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The activity serves as both the owner and the dialog context, so this throws if the
        // fragment is not attached to an activity.
        return object : InputDialog(
            activity!!,
            activity!!,
            R.style.ImEditDialogTheme
        ) {}
    }

    open class InputDialog(
        private val activity: FragmentActivity,
        context: Context,
        i: Int
    ) : Dialog(context, i) {

        override fun show() {
            window?.apply {
                // The window stays unfocusable while it first shows and the system UI flags are
                // applied, and becomes focusable only afterwards so the text box can take input;
                // with no window, the plain show runs.
                addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.BOTTOM)

                super.show()

                // For the two listed manufacturers the system bars are left as they are; on all
                // others they are hidden in sticky immersive mode.
                if (!Build.MANUFACTURER.equals("vivo", ignoreCase = true) &&
                    !Build.MANUFACTURER.equals("oppo", ignoreCase = true)
                ) {
                    decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                }

                clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            } ?: super.show()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before initAction, which reaches the send button through this field.
        _thisPanelView = view
        initAction()
        requireView().findViewById<TextView>(R.id.half_input_limit)?.text = "0/100"
        requireView().findViewById<EditText>(R.id.half_input_et)?.apply {
            // Caps input at 100 characters and replaces any length filter already on the box, so
            // 100 is the largest count the label can show.
            addFilter(this, InputFilter.LengthFilter(100))
        }
        // Keeps the keyboard from switching to a full-screen extract editor, for example in
        // landscape.
        requireView().findViewById<EditText>(R.id.half_input_et).imeOptions =
            EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN
        requireView().findViewById<EditText>(R.id.half_input_et)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val len = s?.length
                    this@FeedbackInputPanel.view?.findViewById<TextView>(R.id.half_input_limit)?.text =
                        "$len/100"
                    // Example: typing the 100th character turns the count red, and deleting one
                    // turns it back to grey.
                    if (len == 100) {
                        this@FeedbackInputPanel.view?.findViewById<TextView>(R.id.half_input_limit)
                            ?.setTextColor(Color.RED)
                    } else {
                        this@FeedbackInputPanel.view?.findViewById<TextView>(R.id.half_input_limit)
                            ?.setTextColor(Color.parseColor("#999999"))
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    lengthBefore: Int,
                    lengthAfter: Int
                ) {
                }
            })
    }

    private fun initAction() {
        requireView().findViewById<EditText>(R.id.half_input_et)?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    updateSendBtnStatus()
                }

                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    lengthBefore: Int,
                    lengthAfter: Int
                ) {
                }

            })
        }
        getSendBtn().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Posts the box's text as typed, without the trimming and collapsing that
                // getContent applies.
                contentLiveData.postValue(view?.findViewById<EditText>(R.id.half_input_et)?.text.toString())
                dismissAllowingStateLoss()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        updateSendBtnStatus()
    }

    fun show(animation: Boolean): AnimatorGroup.AnimatorGroupBuilder? {
        // Nothing happens when parent is null or the panel is already added, so repeated calls do
        // not stack dialogs.
        getParentManager()?.run {
            if (!isAdded) {
                show(this@run, TAG)
            }
        }
        return null
    }

    fun hide(animation: Boolean): AnimatorGroup.AnimatorGroupBuilder? {
        dismiss()
        return null
    }

    // Cancelling needs no handling here
    override fun onCancel(dialog: DialogInterface) {
    }

    /**
     * Runs on every edit and on resume; whitespace-only input such as "  \n" cleans to an empty
     * string and disables the button.
     */
    private fun updateSendBtnStatus() {
        getSendBtn().isEnabled =
            getContent().isNotEmpty() && getContent().isNotBlank()
    }

    /**
     * Drops every existing filter of the same class as the new one and then appends it, so a
     * second LengthFilter replaces the first while filters of other classes keep their order.
     */
    private fun <T : InputFilter> addFilter(editText: EditText, filter: T) {
        val filters = requireView().findViewById<EditText>(R.id.half_input_et)?.filters?.filter {
            it.javaClass != filter.javaClass
        }?.toMutableList() ?: mutableListOf()
        filters.add(filter)
        requireView().findViewById<EditText>(R.id.half_input_et).filters = filters.toTypedArray()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "HalfInputPanel"
    }
}
