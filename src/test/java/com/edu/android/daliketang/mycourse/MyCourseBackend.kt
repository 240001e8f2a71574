package com.edu.android.daliketang.mycourse

import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.api.TestNetworkProvider
import com.edu.stubserver.BackendServer
import java.io.File

/**
 * Starts the stand-in backend on a data folder and points ApiServiceHolder at it, with a client built as the app's
 * RetrofitProvider builds it, less the app's interceptors (not in the build yet).
 */
object MyCourseBackend {
    fun start(data: File) {
        BackendServer.start(data)
        ApiServiceHolder.getInstance().setProvider(provider)
        ApiServiceHolder.getInstance().setBaseUrl("https://api.learning.example")
    }

    /** the test data under src/test/resources/mycourse/backend */
    fun data(): File = File(MyCourseBackend::class.java.getResource("/mycourse/backend")!!.toURI())

    private val provider = TestNetworkProvider
}
