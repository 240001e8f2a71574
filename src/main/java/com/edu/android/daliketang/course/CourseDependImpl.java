/*
 * Serves the course module's CourseDepend entry points: it supplies CourseFragment as the fragment
 * class, keeps two weakly referenced listener lists, and passes purchase and entrance-exam change
 * events to whichever listeners are still alive. Course cards come from one lazily created
 * CourseListAdapter that later calls reuse. Each method first hands its arguments to PatchProxy,
 * and when the proxy reports the call as supported, the method returns at once, using the proxy's
 * result where there is a return value; otherwise the normal body runs.
 */
package com.edu.android.daliketang.course;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.module.depend.CourseDepend;
import com.edu.android.daliketang.course.activity.CourseFragment;
import com.edu.android.daliketang.course.adapter.CourseListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Keep
public class CourseDependImpl implements CourseDepend {
    /**
     * Passed to every PatchProxy.proxy call together with a per-method number; the class itself
     * never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak references let registered listeners be collected while still listed; collected entries
     * are skipped on dispatch and only pruned by a later remove call.
     */
    private List<WeakReference<CourseChangeListener>> listeners = new ArrayList();
    private List<WeakReference<CourseEntranceExamListener>> entranceExamListeners = new ArrayList();

    /**
     * Null until the first createCourseCard call, then kept and shared by all later card requests.
     */
    private CourseListAdapter courseListAdapter;

    @Override
    public Class<? extends Fragment> getFragmentClass() {
        return CourseFragment.class;
    }

    @Override
    public void onCoursePurchased(String... courseIds) {
        if (PatchProxy.proxy(new Object[]{courseIds}, this, changeQuickRedirect, false, 3798).isSupported) {
            return;
        }
        // Entries whose referent was collected are passed over but left in the list, so the list
        // can grow until removeOnCourseChangeListener runs.
        for (WeakReference<CourseChangeListener> listener : listeners) {
            if (listener != null && listener.get() != null) {
                listener.get().onCoursePurchased(courseIds);
            }
        }
    }

    @Override
    public void addOnCourseChangeListener(CourseChangeListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 3799).isSupported) {
            return;
        }
        // No duplicate check: adding the same listener twice notifies it twice per event, until
        // one remove call drops both entries.
        listeners.add(new WeakReference<>(listener));
    }

    @Override
    public void removeOnCourseChangeListener(CourseChangeListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 3800).isSupported) {
            return;
        }
        final Iterator<WeakReference<CourseChangeListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            final WeakReference<CourseChangeListener> reference = iterator.next();
            // Matches by identity and removes every matching entry, also pruning any entry whose
            // listener was collected, so one call cleans the whole list.
            if (reference.get() == null || reference.get() == listener) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onCourseEntranceExamChanged(final boolean hasNewExam, final boolean hasExamClose) {
        // The two flags are boxed as Bytes, 1 for true and 0 for false, to fit the proxy's Object
        // array.
        if (PatchProxy.proxy(new Object[] { new Byte(hasNewExam ? (byte) 1 : (byte) 0), new Byte(hasExamClose ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 3801).isSupported) {
            return;
        }
        // Same skip-but-keep handling of collected listeners as the purchase dispatch.
        for (final WeakReference<CourseEntranceExamListener> listener : this.entranceExamListeners) {
            if (listener != null && listener.get() != null) {
                listener.get().onCourseEntranceExamChanged(hasNewExam, hasExamClose);
            }
        }
    }

    @Override
    public void addOnCourseEntranceChangeListener(final CourseEntranceExamListener listener) {
        if (PatchProxy.proxy(new Object[] { listener }, this, changeQuickRedirect, false, 3802).isSupported) {
            return;
        }
        this.entranceExamListeners.add(new WeakReference<CourseEntranceExamListener>(listener));
    }

    @Override
    public void removeOnCourseEntranceChangeListener(final CourseEntranceExamListener listener) {
        if (PatchProxy.proxy(new Object[] { listener }, this, changeQuickRedirect, false, 3803).isSupported) {
            return;
        }
        final Iterator<WeakReference<CourseEntranceExamListener>> iterator = this.entranceExamListeners.iterator();
        while (iterator.hasNext()) {
            final WeakReference<CourseEntranceExamListener> reference = iterator.next();
            // Like the course listener removal: all identical entries and all collected entries go
            // in one pass.
            if (reference.get() == null || reference.get() == listener) {
                iterator.remove();
            }
        }
    }

    @Override
    public AdapterItemView createCourseCard(Context context, int type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(type)}, this, changeQuickRedirect, false, 3804);
        if (proxyResult.isSupported) {
            return (AdapterItemView) proxyResult.result;
        }
        // Created here on demand, so a card can be built without any earlier setup call.
        if (courseListAdapter == null) {
            courseListAdapter = new CourseListAdapter();
        }
        return courseListAdapter.createItemView(context, type);
    }
}
