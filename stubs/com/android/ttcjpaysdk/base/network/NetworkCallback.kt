// Stand-in for the cashier SDK's (CJPay) JSON request callback: the answer's JSON object, or a failure (with what
// is known of it as JSON).
package com.android.ttcjpaysdk.base.network

import org.json.JSONObject

interface NetworkCallback {
    fun onResponse(params: JSONObject)

    fun onFailure(params: JSONObject)
}
