/*
 * Two methods, each with an animated flag defaulting false, returning Boolean.
 */
package com.edu.classroom.teach

interface LoadingView2 {

    fun showLoadingView(animated: Boolean = false): Boolean

    fun hideLoadingView(animated: Boolean = false): Boolean
}
