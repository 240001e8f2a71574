/*
 * Builds a configurable confirmation dialog as a DialogFragment. Callers chain setters to store a
 * title, content, button texts, a layout type, an optional header image, a close button and a
 * click adapter, then call showDialog. onCreateDialog builds a styled Dialog that can forward back
 * presses to the host activity, keeps the host's system UI flags when shown, and lays a
 * full-screen eye-protection tint over its content. onCreateView inflates the layout, and
 * onViewCreated reads the stored fields once to pick the visible button group, fill in texts and
 * wire clicks to the adapter. Setters therefore take effect only if called before the view is
 * created, and the style only if set before the dialog is created.
 */
package com.edu.android.common.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.R
import com.edu.android.widget.animateDialog
import org.jetbrains.anko.g

class CustomizedDialog : DialogFragment() {
    /**
     * Button texts for each layout: single for type 1, left and right for type 2, up and down for
     * type 3. A null or empty value leaves the text the layout inflates with.
     */
    private var mLeftBtnText: CharSequence? = null
    private var mRightBtnText: CharSequence? = null
    private var mUpBtnText: CharSequence? = null
    private var mDownBtnText: CharSequence? = null
    private var mSingleBtnText: CharSequence? = null

    /**
     * A null or empty title keeps the layout's text. Null or empty content hides the content view
     * and changes the text block padding in onViewCreated.
     */
    private var mTitleText: CharSequence? = null
    private var mContentText: CharSequence? = null

    // 1: single button, 2: two buttons side by side, 3: two buttons stacked vertically
    @CustomizedDialogType
    private var mDialogType: Int = 2

    /**
     * Set in onCreateView and kept so that onResume can pass the inflated root to animateDialog.
     */
    private var mRootView: View? = null
    /**
     * Read at each back press, so setEnableBackPressed may be called while the dialog is showing.
     */
    private var enableBackPressed: Boolean = true

    /**
     * Drawable id for the half header image. The value 0 means no image, and the title and content
     * margins are left untouched.
     */
    private var headHalfImgSrc: Int = 0
    private var closeVisible: Boolean = false
    /**
     * When null, button clicks do nothing. The button listeners never dismiss the dialog
     * themselves, so the adapter has to do that.
     */
    private var onClickAdapter: OnClickAdapter? = null

    /**
     * Read only in onCreateDialog, so setDialogStyle has no effect once the dialog exists.
     */
    @StyleRes
    private var mDialogStyle = R.style.common_dialog_style

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an activity, the plain dialog from super is returned, with none of the style,
        // back handling, eye mask or outside-touch setting below.
        if (this.activity == null) {
            return super.onCreateDialog(savedInstanceState)
        }
        val dialog = object : Dialog(this.activity, mDialogStyle) {
            override fun onBackPressed() {
                // With back disabled, the press goes to the host activity's onBackPressed instead
                // of cancelling the dialog, so the activity's own back handling runs while the
                // dialog stays up.
                if (enableBackPressed) {
                    super.onBackPressed()
                } else if (activity != null) {
                    activity!!.onBackPressed()
                }
            }

            // Overlay tinting the dialog while eye protection is on
            private var eyeProtectMaskView: View? = null

            // Marks the window non-focusable before show so that attaching it does not take focus
            // from the activity. It then copies the activity's system UI visibility flags onto the
            // dialog's decor view and restores focusability. If the activity is finishing, the
            // non-focusable flag stays set.
            override fun show() {
                val window = this.window

                val mActivity: Activity? = activity
                if (window != null && mActivity != null && mActivity.window != null) {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    )
                    super.show()
                    if (!mActivity.isFinishing) {
                        window.decorView.systemUiVisibility =
                            mActivity.window.decorView.systemUiVisibility
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    }
                } else {
                    super.show()
                }

                // The tint view is created on the first show after creation or after a dismiss,
                // and is added over the dialog content at full size. Later shows only recolour it,
                // so a change to the preference between shows is picked up.
                if (window != null && mActivity != null) {
                    val eyeMaskDrawable: Int
                    // The key eye_protection in the settings prefs defaults to false when absent.
                    // When it is off, the overlay is transparent rather than missing.
                    if (PreferenceStore.getSettingPrefs(context)
                            .getBoolean("eye_protection", false)
                    ) {
                        eyeMaskDrawable = R.color.eye_protect_mask_color
                    } else {
                        eyeMaskDrawable = R.color.transparent
                    }
                    if (eyeProtectMaskView == null) {
                        eyeProtectMaskView = View(context)
                        eyeProtectMaskView!!.setBackgroundColor(
                                ContextCompat.getColor(
                                        context, eyeMaskDrawable
                                )
                        )
                        val windowManager = WindowManager.LayoutParams()
                        windowManager.format = PixelFormat.RGBA_8888
                        windowManager.width = WindowManager.LayoutParams.MATCH_PARENT
                        windowManager.height = WindowManager.LayoutParams.MATCH_PARENT
                        window.addContentView(eyeProtectMaskView, windowManager)
                    } else {
                        eyeProtectMaskView!!.setBackgroundColor(
                                ContextCompat.getColor(mActivity, eyeMaskDrawable)
                        )
                    }
                }
            }

            override fun dismiss() {
                super.dismiss()

                // Clearing the reference makes the next show add a fresh overlay view.
                eyeProtectMaskView = null
            }
        }

        // Touches outside never cancel the dialog; the back press is governed by
        // enableBackPressed.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Setters store values and return this for chaining. The values are read in onViewCreated, so
     * calls made after the view is built do not update it. The nullable return types never
     * actually return null.
     */
    fun setDialogType(@CustomizedDialogType dialogType: Int): CustomizedDialog {
        mDialogType = dialogType

        return this
    }

    fun setTitle(title: CharSequence): CustomizedDialog? {
        mTitleText = title

        return this
    }

    fun setContent(content: CharSequence): CustomizedDialog? {
        mContentText = content

        return this
    }

    fun setSingleBtnText(singleBtnText: CharSequence): CustomizedDialog? {
        mSingleBtnText = singleBtnText

        return this
    }

    fun setLeftBtnText(leftBtnText: CharSequence): CustomizedDialog? {
        mLeftBtnText = leftBtnText

        return this
    }

    fun setRightBtnText(rightBtnText: CharSequence): CustomizedDialog? {
        mRightBtnText = rightBtnText

        return this
    }

    fun setUpBtnText(upBtnText: CharSequence): CustomizedDialog? {
        mUpBtnText = upBtnText

        return this
    }

    fun setDownBtnText(downBtnText: CharSequence): CustomizedDialog? {
        mDownBtnText = downBtnText

        return this
    }

    fun setHeadImgSrc(imgSrc: Int): CustomizedDialog? {
        this.headHalfImgSrc = imgSrc
        return this
    }

    fun setCloseBtnVisible(closeVisible: Boolean): CustomizedDialog? {
        this.closeVisible = closeVisible
        return this
    }

    fun setDialogStyle(@StyleRes mDialogStyle: Int): CustomizedDialog? {
        this.mDialogStyle = mDialogStyle
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false; the returned view becomes the dialog content.
        mRootView =
                inflater.inflate(R.layout.customized_dialog_layout, container, false)
        // The saved state always carries dialogShow as true, so a dialog recreated from saved
        // state dismisses itself instead of reappearing. Fields set through the setters are not
        // saved in the Bundle.
        if (savedInstanceState != null) {
            val isShowing = savedInstanceState.getBoolean("dialogShow")
            if (isShowing) {
                dismissAllowingStateLoss()
            }
        }
        return mRootView
    }


    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each case shows one button group and hides the other two. For type 1, only
        // single_btn_textview is visible and a click calls onSingleButtonClick. Any other value
        // changes no visibility and wires no buttons.
        when (mDialogType) {
            1 -> {
                requireView().findViewById<TextView>(R.id.single_btn_textview).visibility =
                        View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.double_btn_layout).visibility =
                        View.GONE
                requireView().findViewById<LinearLayout>(R.id.double_btn_ver_layout).visibility =
                        View.GONE

                if (!TextUtils.isEmpty(mSingleBtnText)) {
                    requireView().findViewById<TextView>(R.id.single_btn_textview).text =
                            mSingleBtnText
                }

                requireView().findViewById<TextView>(R.id.single_btn_textview)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (onClickAdapter != null) {
                                onClickAdapter!!.onSingleButtonClick()
                            }
                        }
                    })
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.single_btn_textview).visibility =
                        View.GONE
                requireView().findViewById<LinearLayout>(R.id.double_btn_ver_layout).visibility =
                        View.GONE
                requireView().findViewById<LinearLayout>(R.id.double_btn_layout).visibility =
                        View.VISIBLE

                if (!TextUtils.isEmpty(mLeftBtnText)) {
                    requireView().findViewById<TextView>(R.id.left_btn_textview).text =
                            mLeftBtnText
                }
                if (!TextUtils.isEmpty(mRightBtnText)) {
                    requireView().findViewById<TextView>(R.id.right_btn_textview).text =
                            mRightBtnText
                }
                requireView().findViewById<TextView>(R.id.left_btn_textview)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (onClickAdapter != null) {
                                onClickAdapter!!.onLeftButtonClick()
                            }
                        }
                    })

                requireView().findViewById<TextView>(R.id.right_btn_textview)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (onClickAdapter != null) {
                                onClickAdapter!!.onRightButtonClick()
                            }
                        }
                    })
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.single_btn_textview).visibility =
                        View.GONE
                requireView().findViewById<LinearLayout>(R.id.double_btn_layout).visibility =
                        View.GONE
                requireView().findViewById<LinearLayout>(R.id.double_btn_ver_layout).visibility =
                        View.VISIBLE

                if (!TextUtils.isEmpty(mUpBtnText)) {
                    requireView().findViewById<TextView>(R.id.upper_btn_textview).text =
                            mUpBtnText
                }
                if (!TextUtils.isEmpty(mDownBtnText)) {
                    requireView().findViewById<TextView>(R.id.down_btn_textview).text =
                            mDownBtnText
                }

                requireView().findViewById<TextView>(R.id.upper_btn_textview)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (onClickAdapter != null) {
                                onClickAdapter!!.onUpButtonClick()
                            }
                        }
                    })

                requireView().findViewById<TextView>(R.id.down_btn_textview)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (onClickAdapter != null) {
                                onClickAdapter!!.onDownButtonClick()
                            }
                        }
                    })
            }
            else -> {
            }
        }

        // Empty content hides the content view and replaces textLayout's bottom padding with the
        // result of g.a(requireContext(), 32), keeping the other three sides.
        if (!TextUtils.isEmpty(mContentText)) {
            requireView().findViewById<TextView>(R.id.content_textview).text =
                    mContentText
        } else {
            requireView().findViewById<TextView>(R.id.content_textview).visibility = View.GONE
            val textLayout = requireView().findViewById<LinearLayout>(R.id.textLayout)
            textLayout.setPadding(
                textLayout.paddingLeft,
                textLayout.paddingTop,
                textLayout.paddingRight,
                g.a(requireContext(), 32)
            )
        }

        if (!TextUtils.isEmpty(mTitleText)) {
            requireView().findViewById<TextView>(R.id.title_textview).text =
                    mTitleText
        }
        // A header image sets the title's top margin from g.a(requireContext(), 40) and the
        // content's top margin from g.a(requireContext(), 8). requestLayout then applies the
        // changed margins.
        if (headHalfImgSrc != 0) {
            requireView().findViewById<ImageView>(R.id.half_head_img)
                .setImageResource(headHalfImgSrc)
            requireView().findViewById<ImageView>(R.id.half_head_img).visibility = View.VISIBLE
            (requireView().findViewById<TextView>(R.id.title_textview).layoutParams as ViewGroup.MarginLayoutParams)
                .topMargin = g.a(requireContext(), 40)
            (requireView().findViewById<TextView>(R.id.content_textview).layoutParams as ViewGroup.MarginLayoutParams)
                .topMargin = g.a(requireContext(), 8)

            requireView().findViewById<LinearLayout>(R.id.textLayout).requestLayout()
        }

        // The close button is shown only when requested, and it dismisses directly without calling
        // the adapter.
        if (closeVisible) {
            requireView().findViewById<ImageView>(R.id.dialogCloseBtn).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.dialogCloseBtn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dismiss()
                    }
                })
        }
    }

    fun setEnableBackPressed(enableBackPressed: Boolean) {
        this.enableBackPressed = enableBackPressed
    }

    override
    fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the background, not only on the first
        // show.
        animateDialog(mRootView, dialog)
    }

    /**
     * Any exception from show is swallowed, including the one thrown by a null fragmentManager, so
     * the call always returns normally and a failed show reports nothing to the caller.
     */
    fun showDialog(fragmentManager: FragmentManager?, tag: String = "CustomizedDialog") {
        try {
            this.show(fragmentManager!!, tag)
        } catch (e: Exception) {
        }

    }

    /**
     * False before the dialog is created and after the fragment releases it.
     */
    val isShowing: Boolean
        get() = dialog != null && dialog!!.isShowing

    fun setOnClickAdapter(onClickAdapter: OnClickAdapter): CustomizedDialog {
        this.onClickAdapter = onClickAdapter
        return this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written on every save regardless of whether the dialog is visible; read back in
        // onCreateView.
        outState.putBoolean("dialogShow", true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Source retention only. Nothing in the code limits the values, so values other than 1, 2 and
     * 3 reach the else branch in onViewCreated.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CustomizedDialogType

    /**
     * Every callback defaults to a no-op, so a dialog implements only the buttons it shows.
     */
    interface OnClickAdapter {
        /**
         * Each callback fires only from its own layout: single in type 1, left and right in type
         * 2, up and down in type 3.
         */
        fun onSingleButtonClick() {}

        fun onLeftButtonClick() {}

        fun onRightButtonClick() {}

        fun onUpButtonClick() {}

        fun onDownButtonClick() {}
    }
}
