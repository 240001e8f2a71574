/*
 * Contract for registering one nullable Boolean callback and pushing Boolean values to it.
 */
package com.edu.classroom.im.ui.half.di

interface ChatStateListener {
    fun setCallback(callback: ((Boolean) -> Unit)?)

    fun dispatch(value: Boolean)
}
