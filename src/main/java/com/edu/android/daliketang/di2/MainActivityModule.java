/*
 * Declares a Dagger module holding an activity-scoped subcomponent that injects MainActivity, with
 * a nested factory for creating that subcomponent.
 */
package com.edu.android.daliketang.di2;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.activity.MainActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MainActivityModule {

    /**
     * dagger2自动生成MainActivitySubcomponent接口实现，并自动注入MainActivity对象
     */
    @ActivityScope
    @Subcomponent
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
        /**
         * The factory takes a MainActivity instance and returns a subcomponent that injects it.
         */
        @Subcomponent.Factory
        interface MainActivitySubcomponentFactory extends AndroidInjector.Factory<MainActivity> {
        }
    }
}
