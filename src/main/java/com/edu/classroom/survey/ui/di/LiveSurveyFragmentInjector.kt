package com.edu.classroom.survey.ui.di

import com.edu.classroom.survey.ui.LiveSurveyFragment

/**
 * 直播问卷Fragment的依赖注入
 */
public interface LiveSurveyFragmentInjector {

  /**
   * Inject Fragment
   *
   * @param liveSurveyFragment 需要注入依赖的Fragment
   */
  public fun inject(liveSurveyFragment: LiveSurveyFragment)


}
