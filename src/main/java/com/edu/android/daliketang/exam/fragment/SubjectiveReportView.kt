/*
 * Adds a report-updated notice to the exam submission callbacks.
 */
package com.edu.android.daliketang.exam.fragment

interface SubjectiveReportView : ExamSubmitCallback {
    fun onReportUpdated()
}
