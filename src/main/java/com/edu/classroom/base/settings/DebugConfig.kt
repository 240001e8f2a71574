package com.edu.classroom.base.settings

/**
 * 测试项目
 */
class DebugConfig {
    /**
     * boe测试hosts白名单
     */
    var hosts: List<String> = mutableListOf("first-test-host.example", "second-test-host.example")

    /**
     * Flags H, J and K default to true; every other lettered flag defaults to false.
     */
    var flagC: Boolean = false

    var flagD: Boolean = false

    var flagE: Boolean = false

    var flagF: Boolean = false

    var flagG: Boolean = false

    var flagH: Boolean = true

    var flagI: Boolean = false

    var flagJ: Boolean = true

    var flagK: Boolean = true

    var flagL: Boolean = false

    var flagM: Boolean = false

    var flagN: Boolean = false

    var flagO: Boolean = false

    var flagP: Boolean = false

    var flagQ: Boolean = false

    var flagR: Boolean = false
}
