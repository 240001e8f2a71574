/*
 * Supplies the views shown for an error and for an unsupported render, each for a given parent
 * ViewGroup.
 */
package com.edu.android.cocos.render.core

import android.view.View
import android.view.ViewGroup

interface ViewFactory {

    fun newErrorView(parent: ViewGroup): View

    fun newNotSupportView(parent: ViewGroup): View

}
