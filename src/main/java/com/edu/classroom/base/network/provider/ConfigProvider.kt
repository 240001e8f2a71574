package com.edu.classroom.base.network.provider

interface ConfigProvider {
    /**
     * May return null, so callers must handle a missing config.
     */
    fun getConfig(): BaseResponse?
}
