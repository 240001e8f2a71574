package com.edu.classroom.courseware

import com.edu.classroom.base.settings.CoreSettingsManager

/**
 * The courseware manager's switches, read from the courseware settings: cocos pages keep the Lego
 * web view unwarmed, and preloading pauses when the class is entered.
 */
object CoursewareFeatures {

    fun isCocosEnabled(): Boolean = CoreSettingsManager.getSettings().coursewareSettings()!!.cocosOptimize

    fun isLegoPreloadEnabled(): Boolean =
        CoreSettingsManager.getSettings().coursewareSettings()!!.cocosPreloadPauseEnterClass
}
