/*
 * Builds list rows whose own view holds a nested RecyclerView. createItemView inflates the sub
 * layout, and wrapView wraps it in a CompositeViewHolder, finds the nested list, turns off its
 * item animations and adds a divider decoration. Each method first calls PatchProxy, and when the
 * returned result is supported, that result is returned in place of the normal body.
 */
package com.edu.android.daliketang.course.outline.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.android.common.recylcerview.CompositeViewBinder;
import com.edu.android.common.recylcerview.CompositeViewHolder;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.outline.OutlineItem;
import com.edu.android.daliketang.course.widget.CustomItemDecoration;
import com.edu.android.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CourseSubViewBinder extends
		CompositeViewBinder<OutlineItem, CompositeViewHolder> {

	/**
	 * Static redirect passed to every PatchProxy.proxy call in this class; whether the normal body
	 * runs depends on the result the proxy returns.
	 */
	public static ChangeQuickRedirect patchRedirect;

	public CourseSubViewBinder(int viewType, Context context) {
		super(viewType, context);
	}

	@Override
	public View createItemView(ViewGroup parent) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 4989);
		if (result.isSupported) {
			return (View) result.result;
		}

		// The parent is passed only for layout params; attachToRoot is false because the
		// RecyclerView attaches the view itself.
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.course_outline_sub_layout, parent, false);
	}

	@Override
	public CompositeViewHolder wrapView(View itemView) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView}, this, patchRedirect, false, 4990);
		if (result.isSupported) {
			return (CompositeViewHolder) result.result;
		}

		CompositeViewHolder viewHolder = new CompositeViewHolder(itemView);
		viewHolder.recyclerView = viewHolder.findView(R.id.sub_recycler_view);
		// A null animator makes changes in the nested list apply without item animations.
		viewHolder.recyclerView.setItemAnimator(null);

		// The divider uses the outline divider colour, 0 for its third argument and 20dp for the
		// last two; it is added here in wrapView rather than in a bind step.
		CustomItemDecoration decoration = new CustomItemDecoration(itemView.getContext(), R.color.course_outline_divider1_color, 0, ResourceUtils.dpToPx(20.0f), ResourceUtils.dpToPx(20.0f));
		viewHolder.recyclerView.addItemDecoration(decoration);

		return viewHolder;
	}
}
