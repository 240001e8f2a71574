/*
 * Declares a Dagger subcomponent that injects PhotoSubmitActivity. Its factory lets dagger.android
 * create an injector for each activity instance, and ActivityScope bindings last that long.
 */
package com.edu.android.daliketang.photosearch.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.photosearch.PhotoSubmitActivity;

import dagger.Module;
import dagger.Subcomponent;

import dagger.android.AndroidInjector;

@Module
public abstract class PhotoSubmitModule {

  @ActivityScope
  @Subcomponent
  public interface PhotoSubmitSubcomponent extends AndroidInjector<PhotoSubmitActivity> {
    @Subcomponent.Factory
    public interface PhotoSubmitSubcomponentFactory extends
        AndroidInjector.Factory<PhotoSubmitActivity> {
    }
  }
}
