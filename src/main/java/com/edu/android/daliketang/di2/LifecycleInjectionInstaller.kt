/*
 * Injects activities and fragments from lifecycle callbacks, so each screen does not have to call
 * the injector itself. registerCallbacks hooks an activity callback into the application. When an
 * activity is created, it is injected if it qualifies. For a FragmentActivity, a fragment callback
 * is also installed on its fragment manager, so qualifying fragments are injected as they attach.
 */
package com.edu.android.daliketang.di2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.edu.android.common.depends.Marker

object LifecycleInjectionInstaller {

    /**
     * Must run before the first activity is created, because activities created earlier get
     * neither injection nor the fragment hook.
     */
    fun registerCallbacks(application: Application) {
        // 全局注册Activity生命周期
        application.registerActivityLifecycleCallbacks(InjectingActivityCallbacks())
    }

    class InjectingActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity?) {

        }

        override fun onActivityStarted(activity: Activity?) {
        }

        override fun onActivityDestroyed(activity: Activity?) {
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        }

        override fun onActivityStopped(activity: Activity?) {
        }

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

            // A null activity fails both checks and is skipped. dagger.android's inject looks up
            // the application's injector, so the application has to provide one.
            if(activity is dagger.android.HasAndroidInjector || activity is Marker) {
                dagger.android.AndroidInjection.inject(activity)
            }
            if (activity is FragmentActivity) {
                // Passing true makes the callback cover nested child fragments as well.
                activity.supportFragmentManager
                    .registerFragmentLifecycleCallbacks(InjectingFragmentCallbacks(), true)
            }
        }

        override fun onActivityResumed(activity: Activity?) {
        }

        class InjectingFragmentCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(
                fm: FragmentManager,
                fragment: Fragment,
                context: Context
            ) {
                // Injection happens on attach, so a Marker fragment's fields are filled before its
                // own onCreate runs.
                if (fragment is Marker) {
                    dagger.android.support.AndroidSupportInjection.inject(fragment)
                }
            }
        }
    }
}
