/*
 * Sets up a non-cancelable dialog telling the user that some images failed to upload, with its
 * buttons chosen by exam type. Callers run init with the type and a click adapter before show.
 * show, dismissAllowingStateLoss and onDestroyView only pass through to CommonDialog.
 */
package com.edu.android.daliketang.exam.dialog

import androidx.fragment.app.FragmentManager
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.exam.api.ExamType
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Description: 图片上传失败弹窗
 */
class ImageReUploadFailDialog : CommonDialog() {

    fun init(@ExamType type: Int, adapter: CommonDialog.ButtonClickAdapter) {
        // When a Robust patch handles this call, isSupported is true and the original body is
        // skipped; each method here starts with this check.
        if (PatchProxy.proxy(arrayOf(type, adapter), this, changeQuickRedirect, false, 7192).isSupported) {
            return
        }
        // Type 3 or 10 gets dialog type 1 with a single "go back and check" button; any other
        // value, e.g. 5, gets dialog type 2 offering "submit anyway" on the left or "go back and
        // check" on the right.
        when (type) {
            3,
            10 -> {
                setDialogType(1)
                setSingleBtnText("返回查看")
                setTitle("很抱歉，有图片上传失败了\n请检查网络后重试")
            }
            else -> {
                setDialogType(2)
                setLeftBtnText("坚持提交")
                setRightBtnText("返回查看")
                setTitle("很抱歉，有图片上传失败了\n要返回检查一下吗？")
            }
        }
        // Back press and outside taps do not close it, so the user leaves through the adapter's
        // buttons.
        isCancelable = false
        setOnClickAdapter(adapter)
    }

    override fun show(fragmentManager: FragmentManager?) {
        if (PatchProxy.proxy(arrayOf(fragmentManager), this, changeQuickRedirect, false, 7193).isSupported) {
            return
        }
        super.show(fragmentManager)
    }

    override fun dismissAllowingStateLoss() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7194).isSupported) {
            return
        }
        super.dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7197).isSupported) {
            return
        }
        super.onDestroyView()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
