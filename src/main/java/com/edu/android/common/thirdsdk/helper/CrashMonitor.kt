/*
 * Sets up crash and ANR handling behind a settings switch. init registers handler objects on a
 * builder, including one wrapping SerialCrashReporter, and starts the result.
 * registerExceptionHandler triggers the REGISTER_EXCEPTION start type.
 */
package com.edu.android.common.thirdsdk.helper

import android.app.Application
import com.bytedance.platform.godzilla.a_2
import com.bytedance.platform.godzilla.plugin.StartType
import com.edu.android.common.crash.SerialCrashReporter
import com.edu.android.settings.SettingsConfig

class CrashMonitor {

    companion object {
        /**
         * 初始化crash捕获功能
         */
        fun init(app: Application) {
            // When isSystemBugFix() is false, both entry points return without touching the
            // builder or its instance.
            if (!SettingsConfig.isSystemBugFix()) {
                return
            }
            val builder = a_2.a_3(app)
            builder.a(com.bytedance.platform.godzilla.anr.a_2())
            builder.a(com.bytedance.platform.godzilla.crash.a.a_2())
            builder.a(com.bytedance.platform.godzilla.crash.a.b())
            builder.a(com.bytedance.platform.godzilla.crash.a.c())
            builder.a(
                com.bytedance.platform.godzilla.a.a.b(
                    SerialCrashReporter(app)
                )
            )
            a_2.a(builder.a())
                .b()
        }

        fun registerExceptionHandler() {
            if (!SettingsConfig.isSystemBugFix()) {
                return
            }
            try {
                // Any Throwable thrown here is caught and discarded, so the caller continues
                // normally.
                a_2.a().a(StartType.REGISTER_EXCEPTION)
            } catch (th: Throwable) {
            }
        }
    }
}
