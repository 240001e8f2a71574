/*
 * Declares the abstract bridge methods a page module must supply: title, swipe toggling, closing
 * and page visibility. @BridgeMethod binds each one to its JS event name, and every method except
 * setTitle is marked "public".
 */
package com.bytedance.sdk.bridge.js

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeContext2
import org.json.JSONObject

/**
 * Js基础模块
 *
 */
@Deprecated("Replace with [bridgeCtx] JsBridgeModule")
abstract class JsBridgeModule {

    /**
     * No privilege is given, so the annotation's default applies. The whole parameter object also
     * arrives under __all_params__.
     */
    @BridgeMethod(value = "setTitle")
    abstract fun setTitle(@BridgeParam(value = "title") title: String, @BridgeParam(value = "__all_params__") totalParams: JSONObject?)

    @BridgeMethod(value = "setSwipeEnabled", privilege = "public")
    abstract fun setSwipeEnabled()

    @BridgeMethod(value = "setSwipeDisabled", privilege = "public")
    abstract fun setSwipeDisabled()

    @BridgeMethod(value = "close", privilege = "public")
    abstract fun close()

    @BridgeMethod(value = "onPageVisible", privilege = "public")
    abstract fun onPageVisible(@BridgeContext context: BridgeContext2)

    @BridgeMethod(value = "onPageInvisible", privilege = "public")
    abstract fun onPageInvisible(@BridgeContext context: BridgeContext2)
}
