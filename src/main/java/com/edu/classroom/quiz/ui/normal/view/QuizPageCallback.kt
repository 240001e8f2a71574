/*
 * Lets a quiz page's child views read the current page and question and report audio readiness and
 * playback state.
 */
package com.edu.classroom.quiz.ui.normal.view

import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.ui.normal.view.viewpager.QuizPageItem

interface QuizPageCallback {
  fun getCurrentItem(): Int
  fun getCurrentQuestionItemData(): QuizPageItem?
  fun getCurrentQuestionInfo(): QuizQuestionInfo?
  fun onPageAudioOk()
  /**
   * QuizAudioView sends 0 before play starts, 2 on completion and 3 on error.
   */
  fun onAudioStateChange(state: Int)
}
