/*
 * Injection entry point that supplies the dependencies of LiveSignInFragment.
 */
package com.edu.classroom.signin.di

import com.edu.classroom.signin.ui.LiveSignInFragment

/**
 * 直播签到注入层
 */
interface LiveSignInInjector {
    fun inject(fragment: LiveSignInFragment)
}
