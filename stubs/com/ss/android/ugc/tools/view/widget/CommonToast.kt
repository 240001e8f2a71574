// Stand-in for the tools SDK's toast (com.ss.android.ugc.tools.view.widget.CommonToast; its callers also name it
// StyledToast and ToastHelper, pointed here), outside code that can't be had: a toast of a string resource (the
// platform's toast, short unless a duration is given; no style of its own). Called members only.
package com.ss.android.ugc.tools.view.widget

import android.content.Context
import android.widget.Toast

object CommonToast {
    @JvmStatic
    @JvmOverloads
    fun makeText(context: Context, resId: Int, duration: Int = Toast.LENGTH_SHORT): Toast =
        Toast.makeText(context, resId, duration)
}
