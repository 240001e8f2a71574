/*
 * List item for the empty state when there are no courses: the constructor sets the empty image
 * and switches to the empty state, and setData only picks the message text from the item type.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;

import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.course.R;
import com.edu.android.widget.EmptyErrorView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** desc   : 空
 */
public class EmptyCourseView extends EmptyErrorView
        implements AdapterItemView<TypedItem> {
    public static ChangeQuickRedirect redirector;

    public EmptyCourseView(Context context) {
        super(context);
        setImageResource(R.drawable.ic_empty_course);
        showEmptyState();
    }

    @Override
    public void setData(TypedItem data) {
        if (PatchProxy.proxy(new Object[]{data}, this, redirector, false, 5671).isSupported) {
            return;
        }
        // Item type 103 gets the message that no course suits the user for now; every other type
        // gets the general no-courses message.
        if (data.getItemType() == 103) {
            setText("暂时没有适合您的课程");
        } else {
            setText("暂时没有课程");
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> listener) {

    }
}
