package com.edu.android.base.comment.widget

/**
 * Bound reference to dismissAnimSet on the one ClassFinishCommentDialog passed in; get and set go
 * straight to that field.
 */
class FinishClassDialogDismiss2 internal constructor(owner: ClassFinishCommentDialog) : kotlin.jvm.internal.MutablePropertyReference0Impl(owner, com.edu.android.base.comment.widget.ClassFinishCommentDialog::class.java, "dismissAnimSet", "getDismissAnimSet()Landroid/animation/AnimatorSet;", 0) {
    
    /**
     * A supported patch result is returned instead of the field value.
     */
    override fun get(): Any? {
      val result = com.meituan.robust.PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 172)
				if (result.isSupported)
				{
				   return result.result
				}
      return (receiver as com.edu.android.base.comment.widget.ClassFinishCommentDialog).dismissAnimSet
    }
    
   /**
    * Value must be a non-null AnimatorSet, otherwise the cast throws ClassCastException.
    */
   override fun set(value: Any?) {
      if (com.meituan.robust.PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 173).isSupported) {
         return
      }
      (receiver as com.edu.android.base.comment.widget.ClassFinishCommentDialog).dismissAnimSet = value as android.animation.AnimatorSet
    }
   companion object {
        @JvmField var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }
}
