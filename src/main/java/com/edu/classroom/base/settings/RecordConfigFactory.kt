/*
 * Each create call returns a new CocosPreloadConfig built with no arguments.
 */
package com.edu.classroom.base.settings

class RecordConfigFactory {
    fun create(): CocosPreloadConfig {
        return CocosPreloadConfig()
    }
}
