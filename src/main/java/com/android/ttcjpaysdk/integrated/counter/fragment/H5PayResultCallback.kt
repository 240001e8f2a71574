/*
 * Implements IH5PayCallback with an onResult that ignores its code and message.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback

internal class H5PayResultCallback : IH5PayCallback {
    override fun onResult(code: Int, msg: String?) {
    }
}
