/*
 * Answers feature questions for interactive courseware from the core settings and the classroom
 * business config. Each check reads the settings again on every call, so it reflects the current
 * values. The webViewSettings() and coursewareSettings() results are forced with !!, so any of
 * these checks throws NullPointerException if that settings section is null.
 */
package com.edu.classroom.courseware.api.interactive

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import edu.drariza.page.FileType

object InteractiveSettingsHelper {
    /**
     * 判断是否为互动文件类型
     */
    fun isInteractiveFileType(type: FileType?): Boolean {
        // Null or any other file type gives false; only these three types count as interactive.
        return type == FileType.FileTypeInteractive || type == FileType.FileTypeH5 || type == FileType.FileTypeCocos
    }

    fun isWebViewCacheEnabled(): Boolean {
        return CoreSettingsManager.getSettings().webViewSettings()!!.enableCocosPreload
    }

    fun isWebViewPreloadEnabled(): Boolean {
        return CoreSettingsManager.getSettings().webViewSettings()!!.enableLegoKeynotePreload
    }

    /**
     * 业务配置与 WebView 配置需同时开启
     */
    fun isWebViewOfflineEnabled(): Boolean {
        val businessConfig = ClassroomConfig2.get().businessConfig
        val clientSettingEnabled = businessConfig.courseWareConfig.enabled
        // && short-circuits, so when the business flag is false the courseware settings are not
        // read and the !! cannot throw.
        return clientSettingEnabled && CoreSettingsManager.getSettings().coursewareSettings()!!.geckoSwitch
    }

    /**
     * 业务配置与 WebView 配置需同时开启
     */
    fun isWebViewPrefetchEnabled(): Boolean {
        val businessConfig = ClassroomConfig2.get().businessConfig
        val clientSettingEnabled = businessConfig.courseWareConfig.enabled
        // As in isWebViewOfflineEnabled, the webview settings are read only when the business flag
        // is on.
        return clientSettingEnabled && CoreSettingsManager.getSettings().webViewSettings()!!.enableLegoQuizPreload
    }

    fun isCoursewareOfflineEnabled(): Boolean {
        return CoreSettingsManager.getSettings().coursewareSettings()!!.geckoSwitch
    }

    fun isCoursewarePreloadEnabled(): Boolean {
        return CoreSettingsManager.getSettings().coursewareSettings()!!.webviewResourcePreload
    }
}
