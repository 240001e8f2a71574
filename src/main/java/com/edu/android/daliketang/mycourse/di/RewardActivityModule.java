/*
 * Declares an activity-scoped Dagger subcomponent that injects RewardActivity through
 * AndroidInjector. Its nested Subcomponent.Factory creates it, and the module declares no
 * bindings.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.mycourse.reward.RewardActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class RewardActivityModule {

    @ActivityScope
    @Subcomponent
    public interface RewardActivitySubcomponent extends AndroidInjector<RewardActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RewardActivity> {
        }
    }

}
