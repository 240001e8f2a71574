/*
 * Shared empty callback for dialog hooks that need no action.
 */
package com.edu.classroom.base.ui.extension

val DialogNoOpAction: () -> Unit = { }
