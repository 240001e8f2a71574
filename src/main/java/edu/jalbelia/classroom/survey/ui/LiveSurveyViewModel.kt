package edu.jalbelia.classroom.survey.ui

import com.edu.survery.api.manager.SurveyManager
import javax.inject.Inject
import javax.inject.Named

/**
 * View model that passes the injected SurveyManager and the named roomId straight to
 * SurveyViewModel.
 */
class LiveSurveyViewModel @Inject constructor(
    surveyManager: SurveyManager,
    @Named roomId: String
) : SurveyViewModel(surveyManager, roomId)
