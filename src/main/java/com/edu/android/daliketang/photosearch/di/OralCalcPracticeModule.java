/*
 * Declares a Dagger subcomponent that injects NewOralCalculationPracticeActivity. dagger.android
 * uses its factory to create an injector for each activity instance, and ActivityScope bindings
 * live as long as that subcomponent.
 */
package com.edu.android.daliketang.photosearch.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.photosearch.NewOralCalculationPracticeActivity;

import dagger.Module;
import dagger.Subcomponent;

import dagger.android.AndroidInjector;

@Module
public abstract class OralCalcPracticeModule {

  @ActivityScope
  @Subcomponent
  public interface OralCalcPracticeSubcomponent extends
      AndroidInjector<NewOralCalculationPracticeActivity> {
    @Subcomponent.Factory
    public interface OralCalcPracticeSubcomponentFactory extends
        AndroidInjector.Factory<NewOralCalculationPracticeActivity> {
    }
  }
}
