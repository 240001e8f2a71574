/*
 * Declares the injection entry that supplies dependencies to a playback survey fragment.
 */
package com.edu.classroom.survey.ui.di

import com.edu.classroom.survey.ui.PlaybackSurveyFragment

interface PlaybackSurveyFragmentInjector {
  /**
   * 回放问卷Fragment的依赖注入
   *
   * @param fragment 需要注入依赖的Fragment
   */
  fun inject(fragment: PlaybackSurveyFragment)
}
