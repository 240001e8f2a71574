package com.edu.android.base.comment.widget

/**
 * Bound reference to autoSelectedRunnable on the one ClassFinishCommentDialog passed in; get and set go
 * straight to that field.
 */
class FinishClassDialogDismiss3 internal constructor(owner: ClassFinishCommentDialog) : kotlin.jvm.internal.MutablePropertyReference0Impl(owner, com.edu.android.base.comment.widget.ClassFinishCommentDialog::class.java, "autoSelectedRunnable", "getAutoSelectedRunnable()Ljava/lang/Runnable;", 0) {
    
    /**
     * A supported patch result is returned instead of the field value.
     */
    override fun get(): Any? {
      val result = com.meituan.robust.PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 174)
				if (result.isSupported)
				{
				   return result.result
				}
      return (receiver as com.edu.android.base.comment.widget.ClassFinishCommentDialog).autoSelectedRunnable
    }
    
   /**
    * Value must be a non-null Runnable, otherwise the cast throws ClassCastException.
    */
   override fun set(value: Any?) {
      if (com.meituan.robust.PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 175).isSupported) {
         return
      }
      (receiver as com.edu.android.base.comment.widget.ClassFinishCommentDialog).autoSelectedRunnable = value as Runnable
    }
   companion object {
        @JvmField var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }
}
