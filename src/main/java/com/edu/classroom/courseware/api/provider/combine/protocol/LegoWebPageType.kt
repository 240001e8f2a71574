/*
 * Lego web page kinds. getTypeString maps Normal to the literal text "null".
 */
package com.edu.classroom.courseware.api.provider.combine.protocol

enum class LegoWebPageType {
    Relay,      //中转页
    Together,
    Normal,     //通用页面
}
