package com.edu.android.base.comment.widget

/**
 * Bound reference to autoSelectedRunnable on the one FinishClassDialog passed in; get and set go
 * straight to that field.
 */
class FinishClassDialogDismiss3 internal constructor(owner: FinishClassDialog) : kotlin.jvm.internal.MutablePropertyReference0Impl(owner, com.edu.android.base.comment.widget.FinishClassDialog::class.java, "autoSelectedRunnable", "getAutoSelectedRunnable()Ljava/lang/Runnable;", 0) {
    
    /**
     * A supported patch result is returned instead of the field value.
     */
    override fun get(): Any? {
      val result = com.meituan.robust.PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 174)
				if (result.isSupported)
				{
				   return result.result
				}
      return (receiver as com.edu.android.base.comment.widget.FinishClassDialog).autoSelectedRunnable
    }
    
   /**
    * Value must be a Runnable or null, otherwise the cast throws ClassCastException.
    */
   override fun set(value: Any?) {
      if (com.meituan.robust.PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 175).isSupported) {
         return
      }
      (receiver as com.edu.android.base.comment.widget.FinishClassDialog).autoSelectedRunnable = value as Runnable?
    }
   companion object {
        @JvmField var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }
}
