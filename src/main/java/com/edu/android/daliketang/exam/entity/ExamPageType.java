/*
 * Six exam page kinds, from a section outline to normal, reading, cloze and subjective question
 * pages.
 */
package com.edu.android.daliketang.exam.entity;

import com.meituan.robust.ChangeQuickRedirect;

public enum ExamPageType {
    SECTION_OUTLINE,
    QUESTION_NORMAL,
    QUESTION_READING,
    SUBJECTIVE_NORMAL,
    QUESTION_CLOZE,
    SUBJECTIVE_PRIMARY;
    public static ChangeQuickRedirect changeQuickRedirect;
}
