/*
 * Declares a Dagger subcomponent that injects PhotoMarkResultActivity. dagger.android builds one
 * through its factory for each activity instance, and ActivityScope bindings last that long.
 */
package com.edu.android.daliketang.photosearch.di;

import com.edu.android.common.depends.ActivityScope;
import com.edu.android.daliketang.photosearch.PhotoMarkResultActivity;

import dagger.Module;
import dagger.Subcomponent;

import dagger.android.AndroidInjector;

@Module
public abstract class PhotoMarkResultModule {

  @ActivityScope
  @Subcomponent
  public interface PhotoMarkResultSubcomponent extends AndroidInjector<PhotoMarkResultActivity> {
    @Subcomponent.Factory
    public interface PhotoMarkResultSubcomponentFactory extends
        AndroidInjector.Factory<PhotoMarkResultActivity> {
    }
  }
}
