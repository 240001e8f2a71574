// Stand-in for the tools SDK's styled toast (com.ss.android.ugc.tools.view.widget.StyledToast), outside code that can't
// be had: a short toast of a string resource (the platform's toast; no style of its own). Called members only.
package com.ss.android.ugc.tools.view.widget

import android.content.Context
import android.widget.Toast

object StyledToast {
    @JvmStatic
    fun makeText(context: Context, resId: Int): Toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT)
}
