package edu.jalbelia.classroom.doodle.view

/**
 * des:角色，画笔或者橡皮
 */
enum class IdentityType {
    // 画笔
    Draw,
    // 橡皮擦
    Erase;
}
