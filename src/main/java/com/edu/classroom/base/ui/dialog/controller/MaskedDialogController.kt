/*
 * Base type for dialogs that animate a content view over a mask view.
 */
package com.edu.classroom.base.ui.dialog.controller

import android.view.View

abstract class MaskedDialogController(private val contentLayout: View, private val maskView: View) {

    var animating: Boolean = false

    abstract fun show(onEndFunc: (() -> Unit)?)

    abstract fun hide()

}
