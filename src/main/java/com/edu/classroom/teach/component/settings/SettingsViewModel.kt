/*
 * Empty view model for settings that adds no members to DisposableViewModel.
 */
package com.edu.classroom.teach.component.settings

import com.edu.classroom.base.ui.viewmodel.DisposableViewModel

class SettingsViewModel : DisposableViewModel() {
}
