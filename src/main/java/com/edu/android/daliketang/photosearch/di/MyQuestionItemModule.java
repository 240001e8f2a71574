/*
 * Declares a Dagger subcomponent that injects MyQuestionItemFragment. dagger.android builds one
 * through the factory for each fragment instance, and FragmentScope bindings last for that
 * subcomponent's lifetime.
 */
package com.edu.android.daliketang.photosearch.di;

import com.edu.android.common.depends.FragmentScope;
import com.edu.android.questioncard.questionitem.MyQuestionItemFragment;

import dagger.Module;
import dagger.Subcomponent;

import dagger.android.AndroidInjector;

@Module
public abstract class MyQuestionItemModule {

  @FragmentScope
  @Subcomponent
  public interface MyQuestionItemSubcomponent extends AndroidInjector<MyQuestionItemFragment> {
    @Subcomponent.Factory
    public interface MyQuestionItemSubcomponentFactory extends
        AndroidInjector.Factory<MyQuestionItemFragment> {
    }
  }
}
