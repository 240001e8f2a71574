/*
 * Declares an activity-scoped Dagger subcomponent that injects RewardV2Activity through
 * AndroidInjector. The nested Subcomponent.Factory builds it, and the module itself declares no
 * bindings.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.mycourse.reward.v2.RewardV2Activity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class RewardV2ActivityModule {
    @ActivityScope
    @Subcomponent
    public interface RewardV2ActivitySubcomponent extends AndroidInjector<RewardV2Activity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RewardV2Activity> {
        }
    }
}
