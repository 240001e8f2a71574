/*
 * Four web view kinds: Lego or Cocos, each for courseware or a quiz.
 */
package com.edu.classroom.courseware.api.provider.combine

enum class WebViewType {
    LegoCourseWare,
    CocosCourseWare,
    LegoQuiz,
    CocosQuiz
}
