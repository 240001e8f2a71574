/*
 * Renders a section title in the course detail list: a vertical LinearLayout with a divider strip
 * above a bold 18sp title. CourseTitleAdapter creates it and setData fills it. setData sets the
 * text and picks the bottom padding from the item's type.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.detail.BaseDetailItem;
import com.edu.android.daliketang.course.entity.detail.TypedDetailItem;

public class CourseTitleView extends LinearLayout {

	private AppCompatTextView titleText;
	private TypedDetailItem data;

	/**
	 * createItemView and bind must stay paired, because bind casts the holder's itemView to
	 * CourseTitleView.
	 */
	public static class CourseTitleAdapter extends ViewBinder<TypedDetailItem> {

		public CourseTitleAdapter(int viewType) {
			super(viewType);
		}

		@Override
		public void bind(@NonNull TypedDetailItem item, @NonNull ViewHolder viewHolder) {
			((CourseTitleView)viewHolder.itemView).setData(item);
		}

		@Override
		public View createItemView(ViewGroup parent) {
			return new CourseTitleView(parent.getContext());
		}
	}

	public CourseTitleView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		View dividerView = new View(context);
		dividerView.setBackgroundColor(getResources().getColor(R.color.background_color_bg1));
		// The divider's height comes from n.b(context, 8), and the title's paddings below use the
		// same call with 20, 24 and 12.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)com.bytedance.common.utility.n.b(context, 8));
		addView(dividerView, layoutParams);

		titleText = new AppCompatTextView(context);
		titleText.setTextSize(18);
		titleText.setTextColor(getResources().getColor(R.color.font_color_f0));
		titleText.setTypeface(Typeface.DEFAULT_BOLD);
		int top = (int)com.bytedance.common.utility.n.b(context, 24);
		titleText.setPadding((int)com.bytedance.common.utility.n.b(context, 20), top, 0, (int)com.bytedance.common.utility.n.b(context, 12));
		addView(titleText);
	}

	public void setData(BaseDetailItem data){
		// A null item returns early and leaves the previous title text and padding in place.
		if(data == null) {
			return;
		}

		// The cast assumes every item passed here is a TypedDetailItem; any other BaseDetailItem
		// throws ClassCastException.
		this.data = (TypedDetailItem) data;
		titleText.setText(this.data.getContent());
		int top = (int) com.bytedance.common.utility.n.b(getContext(), 24);
		int left = (int) com.bytedance.common.utility.n.b(getContext(), 20);
		// Items of type 12 get no bottom padding, and all other types get the same 12-based bottom
		// padding the constructor sets.
		if (data.getType() == 12) {
			titleText.setPadding(left, top, 0, 0);
		} else {
			int bot = (int) com.bytedance.common.utility.n.b(getContext(), 12);
			titleText.setPadding(left, top, 0, bot);
		}
	}
}
