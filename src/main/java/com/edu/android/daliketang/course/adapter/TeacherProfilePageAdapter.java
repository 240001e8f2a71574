/*
 * Supplies a two-page pager for a teacher profile: position 0 is an introduction fragment, and
 * every other position is a course list fragment whose arguments carry the teacher id.
 * instantiateItem swaps the cached fragment fields for whatever the fragment manager hands back.
 * This lets setTeacherData, notifyPageSelected and reloadData reach the fragments actually on
 * screen instead of the ones built in the constructor.
 */
package com.edu.android.daliketang.course.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.edu.android.daliketang.course.fragment.CourseListFragment;
import com.edu.android.daliketang.course.fragment.TeacherIntroduceFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TeacherProfilePageAdapter extends FragmentPagerAdapter {

    public static ChangeQuickRedirect patchRedirect;
    private TeacherIntroduceFragment introduceFragment;
    private CourseListFragment courseListFragment;

    public TeacherProfilePageAdapter(FragmentManager fm, String teacherId) {
        super(fm);
        introduceFragment = new TeacherIntroduceFragment();
        courseListFragment = new CourseListFragment();
        // Only the course list gets refresh turned off and an arguments bundle; the introduce
        // fragment is filled later through setTeacherData.
        courseListFragment.setEnableRefresh(false);
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", 3);
        bundle.putString("id", teacherId);
        bundle.putBoolean("enable_background_color", true);
        courseListFragment.setArguments(bundle);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 maps to the course list, and getCount limits positions to 0
        // and 1.
        return position == 0 ? introduceFragment : courseListFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter may return a fragment already held by the fragment manager instead
        // of calling getItem, so the fields are replaced with the returned instance.
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            introduceFragment = (TeacherIntroduceFragment) item;
        } else {
            courseListFragment = (CourseListFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Both titles are fixed literals, one for position 0 and the other for every other
        // position.
        return position == 0 ? "老师介绍" : "在售课程";
    }

    public void setTeacherData(String teacherName, String teacherDesc) {
        if (PatchProxy.proxy(new Object[]{teacherName, teacherDesc}, this, patchRedirect, false, 4090).isSupported) {
            return;
        }
        introduceFragment.setData(teacherName, teacherDesc);
    }

    public void notifyPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 4091).isSupported) {
            return;
        }
        // The course list is told whether it has become the visible page, which is true only for
        // position 1.
        courseListFragment.onPageSelected(position == 1);
    }

    public void reloadData() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4092).isSupported) {
            return;
        }
        // Reloading goes only to the course list; the introduce page is refreshed through
        // setTeacherData instead.
        courseListFragment.loadData();
    }
}
