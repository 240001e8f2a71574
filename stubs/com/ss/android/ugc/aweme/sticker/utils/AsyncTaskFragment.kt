// Stand-in for the tools SDK's result fragment (com.ss.android.ugc.aweme.sticker.utils.AsyncTaskFragment), outside code
// that can't be had: a fragment without a view that starts the intent for a result once it is added and hands the
// result to the callback.
package com.ss.android.ugc.aweme.sticker.utils

import android.app.Fragment
import android.content.Intent
import android.os.Bundle

@Suppress("DEPRECATION")
class AsyncTaskFragment : Fragment() {
    private var intent: Intent? = null
    private var requestCode = 0
    private var onResult: ((Int, Int, Intent?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let { startActivityForResult(it, requestCode) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onResult?.invoke(requestCode, resultCode, data)
    }

    object Factory {
        fun create(intent: Intent, requestCode: Int, onActivityResult: (Int, Int, Intent?) -> Unit) =
            AsyncTaskFragment().also {
                it.intent = intent
                it.requestCode = requestCode
                it.onResult = onActivityResult
            }
    }
}
