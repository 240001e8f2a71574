package com.edu.android.daliketang.course.activity;

import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.fragment.CourseDetailFragment;

/**
 * Hosts the course detail page that the course list, the renewal pages and the course scheme open
 * by //course/course_detail; the fragment reads the launching intent's extras itself.
 */
@RouteUri("//course/course_detail")
public class CourseDetailActivity extends BaseActivity {

    @Override
    public void setupContent() {
        super.setupContent();
        setContentView(R.layout.course_fragment_activity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, new CourseDetailFragment(), "course_detail_fragment");
        transaction.commit();
    }
}
