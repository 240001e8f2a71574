/*
 * Contract for showing a toast either from a string resource id or from literal text.
 */
package com.edu.classroom.base.ui

import android.content.Context
import androidx.annotation.StringRes

interface IToast {

  fun showToast(context: Context, @StringRes resId: Int)

  fun showToast(context: Context, text: String)


}
