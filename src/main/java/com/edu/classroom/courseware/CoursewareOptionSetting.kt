/*
 * Reads from core settings, on every call, whether the courseware option is enabled.
 */
package com.edu.classroom.courseware

import com.edu.classroom.base.settings.CoreSettingsManager

object CoursewareOptionSetting : Function0<Boolean> {

    override operator fun invoke() = CoreSettingsManager.getSettings().coursewareSettings().isCoursewareOptionEnabled()

}
