/*
 * Builds a centered dialog fragment that inflates a fixed frame layout, places a subclass's
 * content inside it, and routes dismissal through an animation controller. onCreateView finds the
 * root, content and mask views, inflates getContentLayoutRes into the content frame, passes the
 * result to initView, then creates the controller and calls hide on it. Subclasses supply the
 * layout and initView. The default controller works on contentLayout and maskView, so it relies on
 * onCreateView having set them. Both dismiss methods hand the real dismissal to a callback given
 * to the controller's show.
 */
package com.edu.classroom.base.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.dialog.controller.DialogAnimationController
import com.edu.classroom.base.ui.dialog.controller.MaskedDialogController
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

abstract class CommonDialogFragment : BaseDialogFragment() {
    /**
     * All three views are set in onCreateView; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootLayout: FrameLayout
    lateinit var contentLayout: FrameLayout
    lateinit var maskView: View
    /**
     * Stays null until onCreateView runs, so a dismiss before then goes straight to the framework
     * dismiss.
     */
    open var dialogAnimController: MaskedDialogController? = null

    abstract fun getContentLayoutRes(): Int

    abstract fun initView(content: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 24663).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.teach_dialog_comment)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 24664).isSupported) {
            return
        }
        super.onActivityCreated(savedInstanceState)
        // Runs once the dialog exists; no dim and a transparent window background leave only the
        // layout's own views visible behind the content.
        val window: Window? = dialog?.window
        window?.setDimAmount(0.0f)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val patch:PatchProxyResult = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 24665)
        if (patch.isSupported) {
            return patch.result as View?
        } else {
            val v = inflater.inflate(R.layout.common_center_view_dialog, container, false)
            // The casts fail if the common layout lacks any of these ids.
            this.contentLayout = v.findViewById<FrameLayout>(R.id.content) as FrameLayout
            this.rootLayout = v.findViewById<FrameLayout>(R.id.root) as FrameLayout
            this.maskView = v.findViewById<View>(R.id.mask) as View
            // With contentLayout as root, the content is attached to it, and inflate returns
            // contentLayout itself, not the inflated child, so initView receives the frame.
            val content = inflater.inflate(this.getContentLayoutRes(), this.contentLayout)
            this.initView(content)
            val controller = this.createDialogAnimController()
            // The controller is hidden before the view is returned, so the dialog starts in the
            // controller's hidden state.
            controller.hide()
            this.dialogAnimController = controller
            return v
        }
    }

    /**
     * Called from onCreateView after contentLayout and maskView are set; an override runs at that
     * same point.
     */
    open fun createDialogAnimController(): MaskedDialogController {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 24666)
        return if (patch.isSupported) {
            patch.result as MaskedDialogController
        } else{
            DialogAnimationController(this.contentLayout, this.maskView)
        }

    }

    override fun dismiss() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 24667).isSupported) {
            if (this.dialogAnimController == null) {
                super.dismiss()
            } else {
                val controller = this.dialogAnimController
                // A request that arrives while the controller is animating is dropped, so repeated
                // calls do not dismiss twice.
                if (controller == null || !controller.animating) {
                    val currentController = this.dialogAnimController
                    // The fragment is dismissed only when the controller invokes this callback.
                    currentController?.show((object : Function0<Unit> {
                        var changeQuickRedirect: ChangeQuickRedirect? = null

                        override operator fun invoke() {
                            if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 24674).isSupported) {
                                // Calls the inherited DialogFragment dismiss, skipping this
                                // override so the animation path is not entered again.
                                super@CommonDialogFragment.dismiss()
                            }

                        }
                    }))
                }

            }
        }
    }

    override fun dismissAllowingStateLoss() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 24668).isSupported) {
            // Same flow as dismiss, but it ends in dismissAllowingStateLoss, which may run after
            // the host has saved its state.
            if (this.dialogAnimController == null) {
                super.dismissAllowingStateLoss()
            } else {
                val controller = this.dialogAnimController
                if (controller == null || !controller.animating) {
                    val currentController = this.dialogAnimController
                    if (currentController != null) {
                        currentController.show((object : Function0<Unit> {
                            var changeQuickRedirect: ChangeQuickRedirect? = null

                            override operator fun invoke() {
                                if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 24675).isSupported) {
                                    super@CommonDialogFragment.dismissAllowingStateLoss()
                                }
                            }
                        }))
                    }
                }
            }
        }
    }

    /**
     * Only forwards to BaseDialogFragment, which clears mStatusViewValid; the views and the
     * controller reference are kept.
     */
    override fun onDestroyView() {
        if (!PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 24673).isSupported) {
            super.onDestroyView()
        }

    }

    companion object {
        /**
         * Shared by all instances of this class and separate from BaseDialogFragment's field of
         * the same name.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
