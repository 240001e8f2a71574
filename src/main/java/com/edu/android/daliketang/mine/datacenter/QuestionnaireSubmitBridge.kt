/*
 * Exposes a bridge method that forwards a true submit result to the mine module's
 * updateMineCenter, with 1 as the first argument; a false result is dropped.
 */
package com.edu.android.daliketang.mine.datacenter

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.c
import com.edu.android.common.helper.AppTask
import com.edu.android.common.module.ModuleManager
import com.edu.android.common.module.depend.MineDepend

class QuestionnaireSubmitBridge : AppTask {

    @BridgeMethod(b = "public", a = "app.questionSubmitStatus")
    fun questionnaireSubmitStatus(@BridgeContext bridgeContext: c, @BridgeParam(a = "result") result: Boolean) {
        if (result) {
            // The module may be absent, in which case the call is skipped.
            val instance = ModuleManager.getModule(MineDepend::class.java)
            instance?.updateMineCenter(1, result)
        }
    }
}
