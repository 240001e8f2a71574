/*
 * Supplies a fresh TestConfig holding its defaults, -1 and "default".
 */
package com.edu.classroom.base.settings

/**
 * 默认的Settings
 */
class DefaultSettingsProvider {
    fun newDefaultConfig(): TestConfig {
        return TestConfig()
    }
}
