/*
 * Builds the text of an exam's outline page from a UserExam: a heading and one line per section,
 * all fixed at construction. The heading counts the sections, or for examType 1 counts both the
 * sections and their questions.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.exam.api.UserExam
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 考试目录页的实体类
 */
class ExamOutlinePage(examination: UserExam) : ExamPaperPage {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * 目录页面显示的各个部分标题
     */
    val outlineList = arrayListOf<String>()

    /**
     * 标题
     */
    var title = "本场考试由" + CHARS.CN_CHARS[examination.examSections.size] + "部分组成"
        set(value) {
            // When PatchProxy reports isSupported for id 6229, the new value is dropped and the
            // old title stays.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 6229).isSupported) {
                return
            }
            field = value
        }

    override fun getPageType(): ExamPageType {
        return ExamPageType.EXAM_OUTLINE
    }

    /**
     * Runs after the title initializer, so for examType 1 it overwrites the title. Example:
     * sections with 10 and 5 questions give 测试包含2个科目，15道题目.
     */
    init {
        if (examination.examType == 1) {
            var totalQuestionCount = 0
            for (s in examination.examSections) {
                totalQuestionCount += s.questionCount
            }
            title = "测试包含${examination.examSections.size}个科目，${totalQuestionCount}道题目"
        }
        // Lines are numbered from CN_CHARS[1]. With 3 sections, indices 1 to 3 must exist in
        // CHARS.CN_CHARS, and so must the title's index 3.
        for (i in examination.examSections.indices) {
            outlineList.add("${CHARS.CN_CHARS[i + 1]}、${examination.examSections[i].name} (共${examination.examSections[i].questionCount}题，${examination.examSections[i].score}分)")
        }

    }
}
