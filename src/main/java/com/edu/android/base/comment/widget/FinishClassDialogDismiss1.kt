package com.edu.android.base.comment.widget

/**
 * Bound reference to popupAnimSet on the one ClassFinishCommentDialog passed in; get and set go straight
 * to that field.
 */
class FinishClassDialogDismiss1 internal constructor(owner: ClassFinishCommentDialog) : kotlin.jvm.internal.MutablePropertyReference0Impl(owner, com.edu.android.base.comment.widget.ClassFinishCommentDialog::class.java, "popupAnimSet", "getPopupAnimSet()Landroid/animation/AnimatorSet;", 0) {
    
    /**
     * A supported patch result is returned instead of the field value.
     */
    override fun get(): Any? {
      val result = com.meituan.robust.PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 170)
				if (result.isSupported)
				{
				   return result.result
				}
      return (receiver as com.edu.android.base.comment.widget.ClassFinishCommentDialog).popupAnimSet
    }
    
   /**
    * Value must be a non-null AnimatorSet, otherwise the cast throws ClassCastException.
    */
   override fun set(value: Any?) {
      if (com.meituan.robust.PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 171).isSupported) {
         return
      }
      (receiver as com.edu.android.base.comment.widget.ClassFinishCommentDialog).popupAnimSet = value as android.animation.AnimatorSet
    }
   companion object {
        @JvmField var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }
}
