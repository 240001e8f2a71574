/*
 * Injection entry point that supplies the dependencies of PlaybackSignInFragment.
 */
package com.edu.classroom.signin.di

import com.edu.classroom.signin.ui.PlaybackSignInFragment

/**
 * 回放签到注入层
 */
interface PlaybackSignInInjector {
    fun inject(fragment: PlaybackSignInFragment)
}
