/*
 * Declares a fragment-scoped Dagger subcomponent that injects LiveKeciFragment through
 * AndroidInjector. Its nested Subcomponent.Factory builds it, and the module declares no bindings
 * itself.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.FragmentScope;
import com.edu.android.daliketang.mycourse.LiveKeciFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class LiveKeciFragmentModule {

    @FragmentScope
    @Subcomponent
    public interface LiveKeciFragmentSubcomponent extends AndroidInjector<LiveKeciFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LiveKeciFragment> {
        }
    }
}
