/*
 * Holds the one-key login configuration as three mutable integers with fixed defaults.
 */
package com.edu.android.daliketang.account

/**
 * 一键登录配置
 */
class OneKeyLoginSettings {
    var carrier = 0x07
    var netType = 0x3
    var loginPolicySelectType = 0x0
}
