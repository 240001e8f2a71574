/*
 * Abstract centered dialog that inflates a shared frame layout with content, root and mask views.
 * It places the subclass layout inside the content frame and animates the content and mask through
 * DialogAnimController. Subclasses give the layout through getContentLayoutRes and bind their
 * views in initView, which runs inside onCreateView before the entry animation starts. Both
 * dismiss paths wait for the exit animation to finish before calling the base dismiss.
 */
package edu.jalbelia.classroom.base.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.edu.android.daliketang.R

abstract class CommonDialogFragment : BaseDialogFragment() {

    lateinit var vContentLayout: FrameLayout
    lateinit var vRootLayout: FrameLayout
    lateinit var vMaskView: View

    private var dialogAnimController: DialogAnimController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before onCreateDialog builds the dialog with
        // it.
        setStyle(STYLE_NORMAL, R.style.teach_dialog_comment)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no window dim and a transparent background, only the layout's own mask view darkens
        // the screen.
        dialog?.window?.setDimAmount(0f)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    @LayoutRes
    abstract fun getContentLayoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.classroom_common_center_view_dialog, null, false).also {
            vContentLayout = it.findViewById(R.id.content)
            vRootLayout = it.findViewById(R.id.root)
            vMaskView = it.findViewById(R.id.mask)
            // Inflating with a parent attaches the content and returns that parent. So initView
            // receives vContentLayout, not the inflated layout's own root.
            val contentView = inflater.inflate(getContentLayoutRes(), vContentLayout)
            initView(contentView)
            DialogAnimController(vContentLayout, vMaskView).apply {
                start()
                dialogAnimController = this
            }
        }
        return rootView
    }

    abstract fun initView(rootView: View)

    override fun dismiss() {
        if (dialogAnimController == null) {
            super.dismiss()
        } else if (dialogAnimController?.isAnimating() != true) {
            dialogAnimController?.hide {
                super.dismiss()
            }
        }
    }

    /**
     * Uses the same animation gating as dismiss, but ends with the state-loss-tolerant dismissal.
     */
    override fun dismissAllowingStateLoss() {
        if (dialogAnimController == null) {
            super.dismissAllowingStateLoss()
        } else if (dialogAnimController?.isAnimating() != true) {
            dialogAnimController?.hide {
                super.dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
