/*
 * Names the switches on the half settings panel that can report a change.
 */
package com.edu.classroom.teach.component.settings.half.ui

enum class EVHalfSettingsSwitchType {
    EyeProtection,
}
