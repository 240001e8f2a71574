/*
 * Supplies a BaseResponse configuration, or null when none is available.
 */
package com.edu.classroom.base.network.provider

import com.edu.classroom.base.network.BaseResponse

interface ConfigProvider {
    fun getConfig(): BaseResponse?
}
