/*
 * Builds a configuration through the chained b.s() builder, passing true and 1000L, then hands it
 * with the application to a_2.a().
 */
package com.edu.android.common.thirdsdk.helper

import android.app.Application
import com.bytedance.apm.a_2
import com.bytedance.apm.config.b

class ApmInitializer {

    companion object {
        @JvmStatic
        fun init(application: Application) {
            val builder = b.s()
                .a(true)
                .a(1000L)
                .a()

            a_2.a().a(application, builder)
        }
    }
}
