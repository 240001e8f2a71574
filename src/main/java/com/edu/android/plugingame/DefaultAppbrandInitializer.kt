/*
 * Supplies a do-nothing initializer for MiniAppManager: init ignores its arguments, and isDebug
 * always reports false.
 */
package com.edu.android.plugingame

import android.app.Application
import com.tt.xs.miniapphost.IAppbrandInitializer

/**
 * desc ：小程序默认初始化器
 */
class DefaultAppbrandInitializer internal constructor() : IAppbrandInitializer {

    override fun init(context: Application?, group: String?, isInHouse: Boolean) {

    }

    override fun isDebug(): Boolean {
        return false
    }
}
