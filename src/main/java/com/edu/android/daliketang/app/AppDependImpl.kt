/*
 * Implements InnerTestProvider so that the app always reports it is not an inner-test build.
 */
package com.edu.android.daliketang.app

import androidx.annotation.Keep
import com.edu.android.common.module.depend.InnerTestProvider

@Keep
class AppDependImpl : InnerTestProvider {
    override fun isInnerTest(): Boolean {
        return false
    }
}
