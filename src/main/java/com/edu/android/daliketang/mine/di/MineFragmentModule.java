/*
 * Dagger module that declares a FragmentScope subcomponent injecting MineFragment, with a nested
 * factory that builds the subcomponent from a fragment instance.
 */
package com.edu.android.daliketang.mine.di;

import com.edu.android.common.depends.FragmentScope;
import com.edu.android.daliketang.mine.activity.MineFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MineFragmentModule {
    @Subcomponent
    @FragmentScope
    public interface MineFragmentSubcomponent extends AndroidInjector<MineFragment> {
        @Subcomponent.Factory
        interface MineFragmentSubcomponentFactory extends AndroidInjector.Factory<MineFragment> {

        }
    }
}
