/*
 * Lets each page of an exam paper report its ExamPageType, so callers can tell pages apart.
 */
package com.edu.android.daliketang.exam.entity

interface ExamPaperPage {
    val pageType: ExamPageType
}
