/*
 * Three constants naming game states, with no behaviour attached to them.
 */
package com.edu.classroom.classgame.api

enum class ClassGameStatus {
    ON,
    ON_NOT_LAUNCH,
    OFF
}
