/*
 * Supplies a ViewPager with one CourseListFragment per channel of the current Grade. setGrade
 * replaces the channel list and notifies the pager; because getItemPosition returns POSITION_NONE,
 * every fragment is then recreated through getItem. getItem fills each fragment's arguments from
 * its channel and the grade and records a weak reference by position. selectPage and
 * refreshAllFragments use those references to reach fragments that are still alive without keeping
 * them in memory. finishUpdate catches exceptions raised while the pager commits fragment changes.
 */
package com.edu.android.daliketang.course.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bytedance.article.common.monitor.stack.b;
import com.bytedance.common.utility.n;
import com.bytedance.framwork.core.b.a_2;
import com.edu.android.daliketang.course.entity.CourseChannel;
import com.edu.android.daliketang.course.entity.Grade;
import com.edu.android.daliketang.course.fragment.CourseListFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CoursePageAdapter extends FragmentStatePagerAdapter {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The list order defines page positions; it is only cleared and refilled, never replaced.
     */
    private List<CourseChannel> channels = new ArrayList();
    private final Context context;
    private Grade grade;
    /**
     * Entries are overwritten when getItem recreates a position but never removed, so some may
     * point to collected fragments or to positions past the current count.
     */
    private SparseArray<WeakReference<CourseListFragment>> fragmentRefs = new SparseArray<>();

    public CoursePageAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public int getCount() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4069);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return this.channels.size();
    }

    public String getTitle(int i) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, patchRedirect, false, 4070);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Throws IndexOutOfBoundsException for a position outside the channel list.
        return this.channels.get(i).getChannelName();
    }

    public void setGrade(Grade grade) {
        if (PatchProxy.proxy(new Object[]{grade}, this, patchRedirect, false, 4071).isSupported) {
            return;
        }
        if (this.channels != null) {
            // A null grade is stored but also leaves zero channels, so getItem, which dereferences
            // grade, is never called for it.
            this.grade = grade;
            this.channels.clear();
            // Channels are copied only when grade is non-null and a_2.a returns false for its
            // channel list; otherwise the pager shows no pages.
            if (!(grade == null || a_2.a(grade.getChannelList()))) {
                this.channels.addAll(grade.getChannelList());
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int i) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, patchRedirect, false, 4072);
        if (patchProxyResult.isSupported) {
            return (Fragment) patchProxyResult.result;
        }
        CourseChannel courseChannel = this.channels.get(i);
        // A fresh fragment is built on each call; the pager decides when to call it again.
        CourseListFragment courseListFragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", courseChannel.getChannelType());
        bundle.putString("grade_id", this.grade.getGradeId());
        bundle.putString("grade_name", this.grade.getGradeName());
        bundle.putParcelable("channel", courseChannel);
        bundle.putString("id", courseChannel.getChannelId());
        bundle.putBoolean("banner", true);
        // The top margin of the first item is the int value of n.b for the context and 6.
        bundle.putInt("first_item_margin_top", (int) n.b(this.context, 6.0f));
        courseListFragment.setArguments(bundle);
        // Replaces any earlier reference at this position, so the map tracks the newest fragment
        // per page.
        this.fragmentRefs.put(i, new WeakReference<>(courseListFragment));
        return courseListFragment;
    }

    // POSITION_NONE: fragments are recreated on every data change
    @Override
    public int getItemPosition(@NonNull Object obj) {
        return -2;
    }

    public void selectPage(int i) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, patchRedirect, false, 4073).isSupported) {
            return;
        }
        // Only positions below getCount() are visited; each live fragment learns whether it is the
        // selected one, for example i = 1 with three pages gives false, true, false.
        for (int position = 0; position < getCount(); position++) {
            WeakReference<CourseListFragment> weakReference = this.fragmentRefs.get(position);
            if (!(weakReference == null || weakReference.get() == null)) {
                weakReference.get().onPageSelected(position == i);
            }
        }
    }

    public void refreshAllFragments() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4074).isSupported) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            WeakReference<CourseListFragment> weakReference = this.fragmentRefs.get(i);
            // Positions whose fragment was never created or has been collected are skipped
            // silently.
            if (!(weakReference == null || weakReference.get() == null)) {
                weakReference.get().refreshCourseList();
            }
        }
    }

    public CourseChannel getChannel(int i) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, patchRedirect, false, 4075);
        if (patchProxyResult.isSupported) {
            return (CourseChannel) patchProxyResult.result;
        }
        // Same bounds rule as getTitle.
        return this.channels.get(i);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup viewGroup) {
        if (PatchProxy.proxy(new Object[]{viewGroup}, this, patchRedirect, false, 4076).isSupported) {
            return;
        }
        try {
            // Any exception from the superclass commit is passed to b.a with a fixed message
            // instead of propagating, so the pager update does not crash the screen.
            super.finishUpdate(viewGroup);
        } catch (Exception e) {
            b.a(e, "CoursePageAdapter---Fragment already added: CourseListFragment");
        }
    }
}
