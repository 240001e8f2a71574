package com.edu.android.common.module.depend

/**
 * Debug状态的开关类
 */
interface DebugToggle {
    /**
     * 设置Debug模式的状态
     */
    fun setDebugEnabled(enabled: Boolean)
}
