/*
 * Declares a Dagger module containing a FragmentScope subcomponent that injects HonorRankFragment,
 * created through its nested AndroidInjector factory interface.
 */
package com.edu.android.daliketang.mycourse.di;

import com.edu.android.common.depends.FragmentScope;
import com.edu.android.daliketang.mycourse.honor.HonorRankFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class HonorRankModule2 {

    @Subcomponent
    @FragmentScope
    public interface HonorRankFragmentSubcomponent extends AndroidInjector<HonorRankFragment> {

        @Subcomponent.Factory
        interface HonorRankFragmentSubcomponentFactory extends AndroidInjector.Factory<HonorRankFragment> {
        }
    }

}
