/*
 * Sets up the speech engine on the engine executor. It stops early when the class settings disable
 * ASR or the engine is already ready; otherwise it creates, configures and initializes an engine
 * handle and attaches the message handler.
 */
package com.edu.classroom.asr

import android.content.Context
import com.bytedance.speech.speechengine.a_2
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CommentConfig
import com.edu.classroom.base.settings.CoreSettingsManager

class InitEngineAction(private val context: Context, private val owner: AsrEngineImpl) : () -> Unit {
    override fun invoke() {
        // Null settings fall back to a CommentConfig built with no arguments.
        if (!(CoreSettingsManager.getSettings().classImSettings() ?: CommentConfig()).asrEnable) {
            return
        }
        if (owner.engineReady) {
            return
        }
        val appProperty = ClassroomConfig2.get().appProperty
        a_2.a(context, appProperty.deviceId.invoke(), appProperty.aid.toString(), appProperty.appVersion.toString(), appProperty.appType.toString(), owner.settingsUrl, owner.uploadUrl)
        owner.engine = a_2.a()
        owner.engineHandle = owner.engine!!.createEngine()
        owner.configureEngine()
        val result = owner.engine!!.initEngine(owner.engineHandle)
        owner.engine?.setListener(owner.engineListener)
        // A nonzero initEngine result leaves engineReady false, so the next init repeats the whole
        // setup with a new handle.
        owner.engineReady = result == 0
    }
}
