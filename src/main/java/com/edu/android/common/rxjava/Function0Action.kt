package com.edu.android.common.rxjava

import io.reactivex.functions.Action

/**
 * 将无参 Kotlin 函数包装为 RxJava [Action]。
 */
internal class Function0Action(private val function: () -> Unit) : Action {
    /**
     * Lets Kotlin lambdas be passed where RxJava expects an Action.
     */
    override fun run() {
        function()
    }
}
