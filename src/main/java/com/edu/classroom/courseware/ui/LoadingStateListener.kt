/*
 * A callback interface whose one method receives a new boolean loading state.
 */
package com.edu.classroom.courseware.ui

interface LoadingStateListener {
    fun onLoadingStateChanged(state: Boolean)
}
