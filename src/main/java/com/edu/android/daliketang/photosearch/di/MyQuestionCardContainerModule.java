/*
 * Declares a Dagger subcomponent that injects MyQuestionCardContainerFragment. dagger.android uses
 * its factory to build an injector for each fragment instance, and FragmentScope bindings live as
 * long as that subcomponent.
 */
package com.edu.android.daliketang.photosearch.di;

import com.edu.android.common.depends.FragmentScope;
import com.edu.android.questioncard.cardcontainer.MyQuestionCardContainerFragment;

import dagger.Module;
import dagger.Subcomponent;

import dagger.android.AndroidInjector;

@Module
public abstract class MyQuestionCardContainerModule {

  @FragmentScope
  @Subcomponent
  public interface MyQuestionCardContainerSubcomponent extends
      AndroidInjector<MyQuestionCardContainerFragment> {
    @Subcomponent.Factory
    public interface MyQuestionCardContainerSubcomponentFactory extends
        AndroidInjector.Factory<MyQuestionCardContainerFragment> {
    }
  }
}
