package edu.jalbelia.classroom.quiz.ui.widget.item

/**
 * @description: 测验内某道题目的展示状态
 */
enum class QuizPageType {QUESTION, REPORT}
