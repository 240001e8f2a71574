/*
 * Names the kinds of lego quiz, including an UNKNOWN value.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

/**
 * 乐高类的互动题的类型：
 * v1、v2：Web交互
 * Cocos：Cocos引擎的交互
 */
enum class LegoQuizMode {
    UNKNOWN,
    LEGO_V1,
    LEGO_V2,
    COCOS;
}
