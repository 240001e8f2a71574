/*
 * Source-retained marker for Int values that carry a survey type, such as submitSurvey's
 * surveyType.
 */
package com.edu.classroom.survey.api

@kotlin.annotation.Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.LOCAL_VARIABLE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class SurveyType
