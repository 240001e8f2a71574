/*
 * Supplies the Lego v1 resource path, host prefix and URL patterns. Each value prefers the
 * "lego_v1" entry of the courseware intercept-file settings and falls back to built-in values.
 */
package com.edu.classroom.base.gecko

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.settings.KeynoteGeckoItem
import java.util.regex.Pattern

class LegoV1Cache: GeckoWebCache() {
    /**
     * These are used only when the settings give no list or an empty one.
     */
    private val defaultPatterns = listOf(
        "s3[a-z]?.static-cdn.example/app/resource/",
        "s3.static-cdn.example/em/static/lib/",
    )

    /**
     * Settings are read again on each property access; a null at any step means the defaults
     * apply.
     */
    private fun getLoader(): KeynoteGeckoItem? {
        val courseware = CoreSettingsManager.getSettings().coursewareSettings()?.interceptFileConfig
        return courseware?.config?.get("lego_v1")
    }

    override val resourcePath: String get() = getLoader()?.htmlPath ?: "lego-interactive/index.html"

    override val hostPrefix: String
        get() {
            val config = ClassroomConfig2.get()
            // The boe network flag selects the test host over the production one.
            return if (config.networkConfig.boe) {
                "boe-lego.corp-test.example/lego/preview/interaction/"
            } else {
                "lego-interaction.corp.example/lego/preview/interaction/"
            }
        }

    /**
     * Each access compiles a new list. Entries are regexes, so "s3[a-z]?" matches "s3" alone or
     * followed by one lowercase letter.
     */
    override val urlPatterns: List<Pattern> get() {
        return (getLoader()?.urlPrefixList
            ?.takeIf { it.isNotEmpty() }
            ?: defaultPatterns).map { Pattern.compile(it) }
    }
}
