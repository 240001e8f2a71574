package com.edu.android.daliketang.course.activity;

import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.fragment.ExperienceCourseDetailFragment;

/**
 * A free lesson's detail (//course/experience_course_detail, opened from the free lesson list): hosts
 * ExperienceCourseDetailFragment, which reads banxing_id, grade_id, teacher_id and banke_id from this intent.
 */
@RouteUri("//course/experience_course_detail")
public class ExperienceCourseDetailActivity extends BaseActivity {

    @Override
    public void setupContent() {
        setContentView(R.layout.fragment_activity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, new ExperienceCourseDetailFragment(), "experience_course_detail_fragment");
        transaction.commit();
    }
}
