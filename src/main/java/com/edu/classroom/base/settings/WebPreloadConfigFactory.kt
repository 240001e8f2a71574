/*
 * Each create call returns a new WebPreloadConfig with empty lists and default switches.
 */
package com.edu.classroom.base.settings

class WebPreloadConfigFactory {
    fun create(): WebPreloadConfig {
        return WebPreloadConfig()
    }
}
