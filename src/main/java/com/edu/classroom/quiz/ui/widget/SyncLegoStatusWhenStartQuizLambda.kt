/*
 * Callback run when a quiz starts. It clears the view's web view block flag and copies that flag
 * onto the quiz controller's courseware web view.
 */
package com.edu.classroom.quiz.ui.widget

import com.edu.classroom.courseware.api.provider.combine.controller.quiz.QuizController
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class SyncLegoStatusWhenStartQuizLambda(
  private val quizController: QuizController,
  private val view: WebViewDynamicQuizView
) : () -> Unit {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun invoke() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 37975).isSupported) {
      return
    }
    WebViewDynamicQuizView.setWebViewBlocked(view, false)
    // The flag is read back after it is set, so the courseware web view gets the same value.
    // Nothing happens when coursewareWebView is null.
    quizController.coursewareWebView?.block = WebViewDynamicQuizView.isWebViewBlocked(view)
  }
}
