/*
 * Injection entry point that supplies the dependencies of PhotoSignInFragment.
 */
package com.edu.classroom.signin.di

import com.edu.classroom.signin.ui.PhotoSignInFragment

/**
 * 图片签到注入层
 */
interface PhotoSignInInjector {
    fun inject(fragment: PhotoSignInFragment)
}
