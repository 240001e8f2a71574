/*
 * Supplies the Lego v2 resource path, host prefix and URL patterns. Each value prefers the
 * "lego_v2" entry of the courseware intercept-file settings and falls back to built-in values.
 */
package com.edu.classroom.base.gecko

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.settings.KeynoteGeckoItem
import java.util.regex.Pattern

class LegoV2Cache: GeckoWebCache() {
    /**
     * These three are used only when the settings give no list or an empty one.
     */
    private val defaultPatterns = listOf(
        "s3.static-cdn.example/app/lego-renderer-template/",
        "sf3-tos.static-cdn.example/obj/em-cloudplat-public/",
        "s3.static-cdn.example/em/static/lib/"
    )

    /**
     * Settings are read again on each property access; a null at any step means the defaults
     * apply.
     */
    private fun getLoader(): KeynoteGeckoItem? {
        val courseware = CoreSettingsManager.getSettings().coursewareSettings()?.interceptFileConfig
        return courseware?.config?.get("lego_v2")
    }

    override val resourcePath: String get() = getLoader()?.htmlPath ?: "lego_resource/index.html"

    override val hostPrefix: String
        get() {
            val config = ClassroomConfig2.get()
            // The boe network flag selects the test host over the production one.
            return if (config.networkConfig.boe) {
                "boe-gogo.corp-test.example/elego/classroom/"
            } else {
                "lego.edu.example/elego/classroom/"
            }
        }

    /**
     * Each access compiles a new list, and the entries are treated as regexes, not literal
     * prefixes.
     */
    override val urlPatterns: List<Pattern> get() {
        return (getLoader()?.urlPrefixList
            ?.takeIf { it.isNotEmpty() }
            ?: defaultPatterns).map { Pattern.compile(it) }
    }
}
