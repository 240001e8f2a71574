/*
 * Shows a bottom-anchored dialog with one text field capped at 100 characters, publishes the typed
 * text through contentLiveData when the send button is tapped, and then dismisses itself. The view
 * is inflated in onCreateView and stored in onViewCreated, and every later lookup goes through
 * that stored view, so the helpers may only run after onViewCreated. Two text watchers run on each
 * edit: one refreshes the "n/100" counter and its colour, and the other enables the send button
 * only when the normalised text is non-blank. The nested HalfInputDialog supplies the window, sets
 * its position and adjusts system UI flags when it is shown.
 */
package edu.jalbelia.classroom.feedback.ui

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

import edu.jalbelia.classroom.base.ui.utils.AnimationSetScope

class HalfInputPanel(private val parent: Fragment) : DialogFragment() {

    private lateinit var _thisPanelView: View

    /**
     * Receives the raw field text, not the normalised getContent() value, through postValue, so
     * observers get it on the main thread after the click handler has returned.
     */
    var contentLiveData = MutableLiveData<String>()

    private val thisPanelView: View
        get() = _thisPanelView

    /**
     * Child fragment manager of the parent fragment; show() adds this dialog there under TAG.
     */
    private val parentManager get() = parent?.childFragmentManager

    private val viewLifeCycleOwner get() = parent.viewLifecycleOwner

    private fun getSendBtn(): View {
        return thisPanelView.findViewById<View>(R.id.send_img)
    }

    // Trims trailing control characters and collapses runs of spaces, newlines and tabs into one space.
    private fun getContent(): String {
        return thisPanelView.findViewById<EditText>(R.id.half_input_et)?.text.toString()
            .trimEnd { it <= ' ' }
            .replace(Regex("[ \n\t]+"), " ")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.classroom_teach_half_feedback_input_dialog,container,false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached; the activity is passed both as the
        // owner and as the dialog's context.
        return HalfInputDialog(activity!!,activity!!, R.style.ImEditDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _thisPanelView = view
        initAction()
        // The counter starts at 0/100, and the LengthFilter below stops input at 100 characters,
        // which is the only length at which the counter turns red.
        thisPanelView.findViewById<TextView>(R.id.half_input_limit).text = "0/100"
        thisPanelView.findViewById<EditText>(R.id.half_input_et)?.addFilter(InputFilter.LengthFilter(100))
        thisPanelView.findViewById<EditText>(R.id.half_input_et).imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN
        thisPanelView.findViewById<EditText>(R.id.half_input_et).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(editable: Editable?) {
                val len = editable?.length
                thisPanelView.findViewById<TextView>(R.id.half_input_limit).text = "${len}/100"
                // Example: pasting 150 characters leaves 100 in the field, so len is 100 and the
                // counter reads 100/100 in red; deleting one character shows 99/100 in grey.
                if(len == 100){
                    thisPanelView.findViewById<TextView>(R.id.half_input_limit).setTextColor(Color.RED)
                } else {
                    thisPanelView.findViewById<TextView>(R.id.half_input_limit).setTextColor(Color.parseColor("#999999"))
                }
            }
        })

    }

    private fun initAction() {
        thisPanelView.findViewById<EditText>(R.id.half_input_et)?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Re-evaluated after every edit, so the button follows the current text.
                    updateSendBtnStatus()
                }

            })
        getSendBtn().setOnClickListener {
            contentLiveData.postValue("${this.thisPanelView.findViewById<EditText>(R.id.half_input_et)?.text}")
            dismissAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Also evaluated on resume, so an empty field has a disabled button before any edit
        // happens.
        updateSendBtnStatus()
    }

    fun show(animated: Boolean): AnimationSetScope.AnimController? {
        // The isAdded check stops a second call from adding the panel again while it is showing;
        // the animated flag is ignored and null is always returned.
        if (parentManager != null && !isAdded) {
            show(parentManager!!, TAG)
        }
        return null
    }

    fun hide(animated: Boolean): AnimationSetScope.AnimController? {
        // Dismisses unconditionally; animated is ignored here as well.
        dismiss()
        return null
    }


    private fun updateSendBtnStatus() {
        // Example: "   " trims to "" and disables the button, while " \n a " becomes " a" and
        // enables it.
        getSendBtn().isEnabled = getContent().isNotEmpty() && getContent().isNotBlank()
    }

    // Replaces any filter of the same class on the input field with the given one.
    private fun <T : InputFilter> EditText?.addFilter(filter: T) {
        // Filters are read from the field itself, and if it has none or is not found the list
        // starts empty. Example: an existing LengthFilter(50) is dropped and LengthFilter(100) is
        // appended, while filters of other classes keep their order.
        val newFilters = thisPanelView.findViewById<EditText>(R.id.half_input_et)?.filters?.filter {
            it.javaClass != filter.javaClass
        }?.toMutableList() ?: mutableListOf()
        newFilters.add(filter)
        thisPanelView.findViewById<EditText>(R.id.half_input_et).filters = newFilters.toTypedArray()
    }

    /**
     * Cancelling the dialog posts nothing; only the send button publishes text.
     */
    override fun onCancel(dialog: DialogInterface) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "HalfInputPanel"
    }

    class HalfInputDialog(private val activity:FragmentActivity,context: Context, themeResId: Int) : Dialog(context, themeResId) {
        override fun show() {
            window?.apply {
                // The window stays non-focusable while it is shown and the system UI flags are
                // applied. It is then made focusable again so the text field can take keyboard
                // input.
                addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                setGravity(Gravity.BOTTOM)
                super.show()

                // On devices that report vivo or oppo as the manufacturer, the hide-navigation,
                // fullscreen and sticky-immersive flags are skipped.
                if(!Build.MANUFACTURER.equals("vivo", ignoreCase = true) &&
                    !Build.MANUFACTURER.equals("oppo", ignoreCase = true)) {
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }
                clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            } ?: super.show()
        }
    }

}
