/*
 * Names the switches on this settings layout that can report a change.
 */
package com.edu.classroom.teach.component.settings.trisplit.ui

enum class EVTrisplitSettingsSwitchType {
    EyeProtection,
}
