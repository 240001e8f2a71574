package com.edu.android.daliketang.mycourse

import com.edu.android.common.module.depend.AccountDepend
import java.io.File
import java.lang.reflect.Proxy

/**
 * The my-courses tests' backend data and signed-in account.
 */
object MyCourseBackend {
    /** the test data under src/test/resources/mycourse/backend */
    fun data(): File = File(MyCourseBackend::class.java.getResource("/mycourse/backend")!!.toURI())

    /** an account that is signed in as user "1" */
    val account = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountDepend::class.java)) { _, method, _ ->
        when (method.returnType) {
            java.lang.Boolean.TYPE -> method.name == "isLogin"
            String::class.java -> "1"
            else -> null
        }
    } as AccountDepend
}
