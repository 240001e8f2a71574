package com.edu.android.daliketang.course.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.fragment.CourseListFragment;

/**
 * A course collection (//course/collection_course, opened from a collection card of the course list or a scheme):
 * CourseListFragment's collection page (type 4) of the route's collection_id, with the route's other extras (grade,
 * channel, collection name, enter_from) as its arguments.
 */
@RouteUri("//course/collection_course")
public class CollectionCourseActivity extends BaseActivity {

    @Override
    public void setupContent() {
        setContentView(R.layout.fragment_activity);
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        args.putInt(CourseListFragment.ARGS_FRAGMENT_TYPE, 4);
        args.putString(CourseListFragment.ARGS_ID, getIntent().getStringExtra(CourseListFragment.ARGS_COLLECTION_ID));
        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "course_list_fragment");
        transaction.commit();
    }
}
