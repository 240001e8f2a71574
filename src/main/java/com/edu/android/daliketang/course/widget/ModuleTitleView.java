/*
 * Title row for a course module in a typed list. setData shows the module name and, when the
 * module asks for it, a show-more link. A tap on that link is passed to the item click listener
 * together with the module. The listener is read at tap time, so it may be set before or after
 * setData.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.CourseModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ModuleTitleView extends ConstraintLayout implements AdapterItemView<TypedItem> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;
    private TextView moreView;
    private OnItemClickListener<TypedItem> itemClickListener = null;
    private CourseModule courseModule;

    public ModuleTitleView(Context context) {
        this(context, null);
    }

    public ModuleTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here; the layout is inflated straight into this
     * ConstraintLayout before the two text views are looked up.
     */
    public ModuleTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.course_module_title_view, this);
        titleView = findViewById(R.id.moduleTitleView);
        moreView = findViewById(R.id.showMoreView);
    }

    @Override
    public void setData(TypedItem data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 5784).isSupported) {
            return;
        }
        if (data == null) {
            return;
        }
        // The item must be a CourseModule; any other TypedItem makes this cast throw
        // ClassCastException.
        courseModule = (CourseModule) data;
        titleView.setText(courseModule.getModuleName());

        // The click listener is set again on every bind, and when the link is not wanted it is
        // hidden with GONE, so a reused view takes no space for it.
        if (courseModule.isDisplayShowMore()) {
            moreView.setVisibility(VISIBLE);
            moreView.setOnClickListener(v -> {
                onShowMoreClicked(v);
            });
        } else {
            moreView.setVisibility(GONE);
        }
    }

    private void onShowMoreClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5785).isSupported) {
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, courseModule);
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
