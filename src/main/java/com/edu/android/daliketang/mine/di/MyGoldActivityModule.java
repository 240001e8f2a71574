/*
 * Dagger module that declares an ActivityScope subcomponent injecting MyGoldActivity; its nested
 * factory creates the subcomponent from the activity instance.
 */
package com.edu.android.daliketang.mine.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.mine.activity.MyGoldActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MyGoldActivityModule {

    @Subcomponent
    @ActivityScope
    public interface MyGoldActivitySubcomponent extends AndroidInjector<MyGoldActivity> {

        @Subcomponent.Factory
        interface MyGoldActivitySubcomponentFactory extends AndroidInjector.Factory<MyGoldActivity> {
        }

    }
}
