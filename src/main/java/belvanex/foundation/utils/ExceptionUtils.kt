/*
 * Renders an exception's stack trace as text through Android's Log helper.
 */
package belvanex.foundation.utils

import android.util.Log

fun Exception.getStackTraceString(): String {
    return Log.getStackTraceString(this)
}
