/*
 * Shows a bottom dialog for typing a chat message of at most MAX_WORD_COUNT characters and reports
 * edits, selection and the sent text to onInputListener. A caller first sets text with
 * setEditTextContent, then calls show. show adds the fragment if it is not added yet, reloads the
 * stored text and focuses the field. onCreateView wires the views and filters and loads the same
 * stored text, so it appears whether it was set before or after the view exists. Each change
 * updates the remaining count and the send button. Sending cleans up the text, reports it and
 * dismisses, which also hides the keyboard.
 */
package edu.jalbelia.classroom.im.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.im.ui.view.widget.SelectionEditText

class ChatInputDialogFragment : DialogFragment() {

  /**
   * Every method has an empty default, so an implementer overrides only the events it needs.
   */
  interface OnInputListener {
    companion object
    fun onTextSent(text: String) {}
    fun onTextChanged2(text: String) {}
    fun onSelectionChanged(selectStart: Int, selectEnd: Int) {}
  }

  var onInputListener: OnInputListener? = null
  /**
   * -1 means put the cursor at the end of the text; getEditSelectionPosition resolves it.
   */
  private var initSelectionStart = -1
  private var initSelectionEnd = -1

  // 输入框为空时，去掉输入内容首尾的空格和换行
  object LeadingSpaceTrimFilter : InputFilter {
    override fun filter(
      source: CharSequence?,
      start: Int,
      end: Int,
      dest: Spanned?,
      dstart: Int,
      dend: Int
    ): CharSequence {
      // Trimming happens only while the field is empty, so spaces typed after existing text are
      // kept; pasting " hi\n" into an empty field inserts "hi".
      var result: CharSequence? = source
      if (dest == null || dest.isEmpty()) {
        result = source?.trim(' ', '\n')
      }
      return result ?: ""
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.classroom_ev_im_chat_input_dialog, container, false)
    inputEt = view.findViewById(R.id.et_send_msg)
    sendTv = view.findViewById(R.id.tv_send)
    sendTv!!.setOnClickListener {
      // Drops characters up to ' ' at both ends, then turns each run of spaces, newlines and tabs
      // into one space: "a \n\t b" becomes "a b".
      val content = inputEt!!.text.toString().trim { it <= ' ' }.replace("[ \n\t]+".toRegex(), " ")
      onInputListener?.onTextSent(content)
      dismiss()
    }
    inputEt?.run {
      addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          onInputListener?.onTextChanged2(s?.toString() ?:"")
          calculateTextLeft(s?.toString())
        }

        override fun afterTextChanged(s: Editable?) {

        }
      })

      // The filters run in this order, length cap first, then the leading-space trim.
      val filters: Array<InputFilter> = arrayOf(
        InputFilter.LengthFilter(MAX_WORD_COUNT),
        LeadingSpaceTrimFilter
      )

      setFilters(filters)
    }
    inputEt?.let {
      it.setOnSelectionChangeListener(object :SelectionEditText.OnSelectionChangeListener{
        override fun onSelectionChanged(selectStart: Int, selectEnd: Int) {
          onInputListener?.onSelectionChanged(selectStart, selectEnd)
        }
      })
    }
    // The filters are set by now, so the initial text goes through them when setText loads it.
    initEditText()
    return view
  }

  private var inputEt: SelectionEditText? = null
  private var sendTv: TextView? = null

  private var initContent: String? = null

  private fun calculateTextLeft(content: String?) {
    // For example, 12 characters give 40 - 12 = 28 left.
    val leftCount = MAX_WORD_COUNT - (content?.length ?:0)
    view?.findViewById<TextView>(R.id.tv_text_count)?.text = leftCount.toString()
    // Enabled only for 0 to 39 left, that is 1 to 40 characters; an empty field disables sending.
    sendTv?.isEnabled = leftCount >= 0 && MAX_WORD_COUNT > leftCount
    view?.findViewById<TextView>(R.id.tv_text_count)?.let {
      // Color f2 while 1 to 40 characters are left, f11 at zero left.
      it.setTextColor(if(leftCount in 1..MAX_WORD_COUNT) resources.getColor(R.color.classroom_font_color_f2) else resources.getColor(R.color.classroom_font_color_f11))
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Needs the fragment to be attached; !! throws otherwise.
    val hostActivity = activity!!
    return ImEditDialog(hostActivity, hostActivity, R.style.ImEditDialogTheme)
  }

  private fun initEditText() {
    val content = initContent ?: ""
    inputEt?.setText(content)
    calculateTextLeft(content)
    setInputSelection(getEditSelectionPosition(initSelectionStart), getEditSelectionPosition(initSelectionEnd))
  }

  /**
   * Clamps into 0..content length, with -1 meaning the end: for "hello", 9 and -1 both give 5. It
   * also calls setText again, which fires the text watcher.
   */
  private fun getEditSelectionPosition(position: Int):Int{
    val content = initContent ?: ""
    inputEt?.setText(content)
    return Math.max(0, Math.min(content.length, if (position == -1) content.length else position))
  }

  private fun setInputSelection(
    start: Int,
    end: Int
  ) {
    // Exceptions from setSelection are dropped, so a range the field cannot take leaves the cursor
    // where it is.
    try {
      inputEt?.setSelection(
          start,
          end
      )
    } catch (ignore: Exception) {
    }
  }

  /**
   * Before the view exists, inputEt is null, so only the values are stored; onCreateView and show
   * apply them later.
   */
  fun setEditTextContent(content: String?, selectionStart:Int = -1, selectionEnd:Int = -1) {
    this.initSelectionStart = selectionStart;
    this.initSelectionEnd = selectionEnd;
    initContent = content
    initEditText()
  }

  override fun show(
    manager: FragmentManager,
    tag: String?
  ) {
    try {
      val isFragmentInit = manager.findFragmentByTag(tag)?.isAdded ?: false // 判断当前的Fragment是否已经添加
      if (!isFragmentInit) { // 如果当前要显示的DialogFragment不在栈内，则把他加入到栈内
        // 通过isAdded判断是否已经添加
        showNow(manager, tag)
      }
      // Runs on every show, so content stored earlier replaces whatever the field holds.
      initEditText()
      inputEt?.isFocusable = true
      inputEt?.isFocusableInTouchMode = true
      inputEt?.requestFocus();
    } catch (throwable: Throwable) {
      Logger.d(TAG, "show error", throwable)
    }
  }

  override fun dismiss() {
    try {
      inputEt?.let {
        // The keyboard is hidden before super.dismiss, while the field still has a window token.
        val imm = context?.getSystemService(
            Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(it.windowToken, 0)
      }
      super.dismiss()
    } catch (throwable: Throwable) {
      Logger.d(TAG, "dismiss error", throwable)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  class ImEditDialog(private val activity: FragmentActivity, context: Context, theme: Int) :
    Dialog(context, theme) {
    override fun show() {
      val ims = window
      ims?.run {
        addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        setGravity(Gravity.BOTTOM)
        super.show()

        // Manufacturer names are matched ignoring case; on these two the fullscreen and
        // hide-navigation flags are skipped.
        if (!(Build.MANUFACTURER.equals("vivo", true)
                || Build.MANUFACTURER.equals("oppo", true))) {
          val v = decorView
          v.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
      }
          ?:
          super.show()
    }

  }

  companion object {
     private val TAG = "ChatInputDialogFragment"

    /**
     * Counted in String length, so in UTF-16 units, not words.
     */
    private const val MAX_WORD_COUNT = 40
  }

}
