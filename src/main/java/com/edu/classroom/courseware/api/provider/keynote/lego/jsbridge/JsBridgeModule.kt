/*
 * Common contract for bridge modules: loaded and fetch-success state queries, plus reset.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge

interface JsBridgeModule {

    fun isLoaded(): Boolean

    fun isFetchSuccess(): Boolean

    /**
     * js bridge 重置模块
     */
    fun reset()
}
