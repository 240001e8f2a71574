/*
 * Contract for asking whether the hand-up feature is turned on.
 */
package com.edu.classroom.tools.handup.api

interface HandUpSwitch {
    fun isHandUpEnabled(): Boolean
}
