package com.edu.android.daliketang.course.activity;

import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.fragment.ExperienceCourseFragment;

/**
 * The free single lessons of a grade (//course/experience_course, opened from the course list's free lesson card):
 * hosts ExperienceCourseFragment with the route's extras (grade_id, title) as its arguments; the title shows until
 * the list's own arrives.
 */
@RouteUri("//course/experience_course")
public class ExperienceCourseActivity extends BaseActivity {

    @Override
    public void setupContent() {
        setContentView(R.layout.fragment_activity);
        ExperienceCourseFragment fragment = new ExperienceCourseFragment();
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "experience_course_fragment");
        transaction.commit();
    }

    @Override
    public void initViews() {
        setTitle(getIntent().getStringExtra("title"));
    }
}
