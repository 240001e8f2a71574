/*
 * Contract for views whose touch interception can be switched on and off at runtime.
 */
package com.edu.classroom.base.ui.view.clickcontrollayout

interface TouchInterceptor {

    /**
     * 阻断touch事件
     * */
    fun setInterceptTouch(enable: Boolean)
}
