/*
 * Hosts a single QuizReviewFragment in replay mode. initContent builds the fragment with an
 * exam_type argument of ExamType.QUIZ_REVIEW, places it in fragment_container under a fixed tag
 * and hides the title bar. Back presses go to the fragment first and reach the activity only when
 * the fragment does not consume them.
 */
package com.edu.android.daliketang.exam.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.exam.R;
import com.edu.android.daliketang.exam.entity.ExamType;
import com.edu.android.daliketang.exam.fragment.QuizReviewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 重听页面
 */
@RouteUri("//exam/quiz_review")
public class QuizReviewActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in initContent and null until then, which onBackPressed guards against.
     */
    private QuizReviewFragment quizFragment;

    @Override
    public void initContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3060, new Class[0], Void.TYPE);
            return;
        }
        super.initContent();
        setContentView(R.layout.exam_activity_quiz_review);
        quizFragment = new QuizReviewFragment();

        // Arguments are set before the transaction so the fragment can read the exam type when it
        // is created; QUIZ_REVIEW is the value 4.
        Bundle args = new Bundle();
        args.putInt("exam_type", ExamType.QUIZ_REVIEW);
        quizFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.b(R.id.fragment_container, quizFragment, "quiz_review_fragment");
        transaction.c();

        findViewById(R.id.title_bar).setVisibility(View.GONE);
        setFeatureEnabled(false);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3061, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3061, new Class[0], Void.TYPE);
            return;
        }
        // A true result from handleBackPressed means the fragment handled the press, so the
        // default back handling is skipped.
        if (quizFragment != null && quizFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean shouldRestoreState(Bundle savedInstanceState) {
        return false;
    }
}
