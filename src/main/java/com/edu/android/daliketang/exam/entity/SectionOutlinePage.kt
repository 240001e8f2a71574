/*
 * Builds a section outline page from an ExamSection, copying its name and tips, and always reports
 * SECTION_OUTLINE as its page type.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.exam.api.ExamSection
import com.meituan.robust.ChangeQuickRedirect

class SectionOutlinePage(section: ExamSection) : ExamPaperPage {

    val title: String = section.sectionName

    /**
     * Computed once at construction: a section with 10 questions worth 50 points yields
     * "共10题，50分".
     */
    val desc: String = "共" + section.totalQuestion + "题，" + section.totalScore + "分"

    val tips: String? = section.sectionTips

    override val pageType: ExamPageType
        get() = ExamPageType.SECTION_OUTLINE

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
