// Stand-in for the JS bridge SDK's call result: a code, a message and a data object, sent back to the page.
package com.bytedance.sdk.bridge.model

import org.json.JSONObject

class BridgeResult(val code: Int, val message: String?, val data: JSONObject?) {

    enum class CODE(val value: Int) { SUCCESS(1), ERROR(0), NO_PRIVILEGE(-1), NOT_FOUND(-2), PARAMS_ERROR(-3) }

    fun toJSON(): JSONObject = JSONObject().apply {
        put("code", code)
        put("msg", message ?: "")
        put("data", data ?: JSONObject())
    }

    override fun toString(): String = toJSON().toString()

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createResult(data: JSONObject? = null, message: String? = null) =
            BridgeResult(CODE.SUCCESS.value, message, data)

        @JvmStatic
        @JvmOverloads
        fun createErrorResult(message: String? = null, data: JSONObject? = null) =
            BridgeResult(CODE.ERROR.value, message, data)

        @JvmStatic
        fun createNoPrivilegeResult(message: String?) = BridgeResult(CODE.NO_PRIVILEGE.value, message, null)

        @JvmStatic
        fun createMethodNotFoundResult(message: String?) = BridgeResult(CODE.NOT_FOUND.value, message, null)

        @JvmStatic
        fun createParamsErrorResult(message: String?) = BridgeResult(CODE.PARAMS_ERROR.value, message, null)
    }
}
