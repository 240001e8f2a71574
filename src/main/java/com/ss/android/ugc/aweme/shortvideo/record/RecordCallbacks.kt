/*
 * Holds optional callbacks for a recorder result and for dismissal; both start unset.
 */
package com.ss.android.ugc.aweme.shortvideo.record

open class RecordCallbacks {
    var resultCallback: ((RecorderContext) -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null
}
