package com.edu.classroom.survey.ui

import com.edu.survery.api.manager.SurveyManager
import javax.inject.Inject
import javax.inject.Named

/**
 *调查问卷弹出控制器
 */
class LiveSurveyViewModel @Inject constructor(
        surveyManager: SurveyManager,
        @Named("roomId") roomId: String
) : SurveyViewModel(surveyManager, roomId)
