// Stand-in for the JS bridge SDK's invoker (obfuscated name h): runs a module's bridge method with the arguments
// its index describes, taken from the call's params and context.
package com.bytedance.sdk.bridge

import com.bytedance.sdk.bridge.js.BridgeModuleRegistrar
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.a_2
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException

object h {
    /** The method's own result when it returns a BridgeResult (else null: it answers the context itself). */
    @JvmStatic
    fun a(target: a_2, params: JSONObject?, context: BridgeContext): BridgeResult? {
        val info = target.methodInfo
        val args = BridgeModuleRegistrar.indexedArgs(info.params, params ?: JSONObject(), context)
            ?: return BridgeResult.createParamsErrorResult("missing param of ${info.name}")
        return try {
            info.method.isAccessible = true
            info.method.invoke(target.module, *args) as? BridgeResult
        } catch (e: InvocationTargetException) {
            BridgeResult.createErrorResult(e.targetException.toString())
        } catch (e: IllegalArgumentException) {
            BridgeResult.createParamsErrorResult(e.toString())
        }
    }
}
