/*
 * Binds one outline row backed by a KeciItem: rank text with its first number styled, an optional
 * first tag, title, date and clock text, a playback status label that also sets the title's end
 * margin, and an expand arrow. Taps on the arrow or on the whole row go to toggleExpand, which
 * flips the item's expanded flag and reports the change to the listener given to
 * setExpandListener. The expanded state is stored on the item, so bind redraws the arrow from it
 * each time a holder is reused. Rows marked isSuyang hide the time and the arrow and drop both
 * click listeners.
 */
package com.edu.android.daliketang.course.outline.viewbinder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.bytedance.common.utility.n;
import com.bytedance.framwork.core.b.a_2;
import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.common.utils.TouchAreaHelper;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.KeciItem;
import com.edu.android.daliketang.course.outline.OutlineItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeciItemViewBinder extends ViewBinder<OutlineItem<KeciItem>> {

	public static ChangeQuickRedirect patchRedirect;

	/**
	 * Stays null until setExpandListener is called; while it is null, toggleExpand changes
	 * nothing.
	 */
	private ExpandListener expandListener;

	public KeciItemViewBinder(int viewType) {
		super(viewType);
	}

	@Override
	public void bind(@NonNull OutlineItem<KeciItem> item, @NonNull ViewHolder holder) {
		if (PatchProxy.proxy(new Object[]{item, holder}, this, patchRedirect, false, 4976).isSupported) {
			return;
		}

		final TextView rankTv = holder.findView(R.id.rank_tv);
		TextView titleTv = holder.findView(R.id.title_tv);
		TextView timeTv = holder.findView(R.id.time_tv);
		ImageView expandIcon = holder.findView(R.id.expand_iv);

		TextView iconTv = holder.findView(R.id.icon_tv);

		TextView statusTextView = holder.findView(R.id.status_text);
		Group statusGroup = holder.findView(R.id.status_group);

		TouchAreaHelper.expandTouchAreaDp(expandIcon);

		// Only rows of view type 1 show the rank text; every other type hides it.
		if (viewType == 1) {
			rankTv.setVisibility(View.VISIBLE);

			SpannableString spanString = new SpannableString(item.getData().getCount_text());
			// Only the first run of digits gets styled. For count text "Lesson 12 of 30", find()
			// matches "12", and only that run gets the Din font and the absolute size from n.a
			// with 16.
			Pattern pattern = Pattern.compile("\\d+");
			Matcher matcher = pattern.matcher(spanString);

			if (matcher.find()) {
				// 设置数字Din字体
				spanString.setSpan(new DinFontSpan(rankTv.getContext()), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				spanString.setSpan(new AbsoluteSizeSpan((int) n.a(rankTv.getContext(), 16.0f)), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}

			rankTv.setText(spanString);
		} else {
			rankTv.setVisibility(View.GONE);
		}

		// 有标签时显示第一个标签
		if (!a_2.a(item.getData().getTags())) {
			// When the tag check passes, only the first tag is shown and any others are ignored.
			iconTv.setVisibility(View.VISIBLE);
			iconTv.setText(item.getData().getTags().get(0));
		} else {
			iconTv.setVisibility(View.GONE);
		}

		titleTv.setText(item.getData().getKeci_name());
		// The date and clock texts are joined with one space; a null part becomes the text "null"
		// through string concatenation.
		timeTv.setText(item.getData().getKeci_date_text() + " " + item.getData().getKeci_clock_text());

		// 根据回放状态设置右侧状态文案和标题右边距
		int rightMargin = 0;
		// Unshown sets neither value, so it keeps an empty status and colour 0.
		int status_color = 0;
		String status = "";
		KeciItem.KeciPlaybackStatus playbackStatus = item.getData().getPlaybackStatus();
		// A missing status counts as Unshown, which also keeps the switch below from throwing on a
		// null enum.
		if (playbackStatus == null) {
			playbackStatus = KeciItem.KeciPlaybackStatus.Unshown;
		}

		Context context = holder.itemView.getContext();
		switch (playbackStatus) {
			case PlayBackReady:
				statusGroup.setVisibility(View.VISIBLE);
				status = context.getString(R.string.course_keci_play_back_ready);
				status_color = context.getResources().getColor(R.color.font_color_999ca6);
				rightMargin = (int) n.b(context, 16.0f);
				break;
			case WaitingForClass:
				statusGroup.setVisibility(View.VISIBLE);
				status = context.getString(R.string.course_keci_waiting_class);
				status_color = context.getResources().getColor(R.color.font_color_ccced2);
				rightMargin = (int) n.b(context, 16.0f);
				break;
			case Unshown:
				statusGroup.setVisibility(View.GONE);
				// With the status group hidden, the title's end margin comes from 20 instead of
				// the 16 the other two cases use.
				rightMargin = (int) n.b(context, 20.0f);
				break;
		}
		// For Unshown, this clears text and colour left over from an earlier binding of the same
		// recycled holder.
		if (statusTextView != null) {
			statusTextView.setText(status);
			statusTextView.setTextColor(status_color);
		}
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleTv.getLayoutParams();
		params.setMarginEnd(rightMargin);
		// The margin is changed on the existing params object, and requestLayout makes the new
		// value take effect.
		titleTv.requestLayout();

		// 图标径向
		expandIcon.setImageResource(item.isExpanded() ? R.drawable.course_icon_arrow_up : R.drawable.course_icon_arrow_down);
		// Both listeners are created again on every bind, so they capture the current item and
		// holder rather than ones from an earlier binding.
		expandIcon.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect patchRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4980).isSupported) {
					return;
				}

				toggleExpand(item, holder, expandIcon);
			}
		});

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect patchRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4981).isSupported) {
					return;
				}

				toggleExpand(item, holder, expandIcon);
			}
		});

		// isSuyang 时隐藏时间和展开图标，不响应点击
		if (item.getData().isSuyang()) {
			// The listeners set just above are removed here, so these rows ignore taps. The else
			// branch restores visibility because holders are reused across rows.
			timeTv.setVisibility(View.GONE);
			expandIcon.setVisibility(View.GONE);
			expandIcon.setOnClickListener(null);
			holder.itemView.setOnClickListener(null);
		} else {
			timeTv.setVisibility(View.VISIBLE);
			expandIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Flips the flag, redraws the arrow from the new value, and passes it on with the holder's
	 * adapter position. Example: a collapsed item becomes expanded, shows the up arrow, and the
	 * listener gets (item, position, true).
	 */
	private void toggleExpand(OutlineItem<KeciItem> item, ViewHolder holder, ImageView view) {
		if (PatchProxy.proxy(new Object[]{item, holder, view}, this, patchRedirect, false, 4977).isSupported) {
			return;
		}

		if (expandListener != null) {
			item.setExpanded(!item.isExpanded());
			boolean buttonExpand = item.isExpanded();
			view.setImageResource(item.isExpanded() ? R.drawable.course_icon_arrow_up : R.drawable.course_icon_arrow_down);
			expandListener.onExpandChanged(item, holder.getAdapterPosition(), buttonExpand);
		}
	}

	@Override
	public View createItemView(ViewGroup parent) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 4978);
		if (result.isSupported) {
			return (View) result.result;
		}

		return LayoutInflater.from(parent.getContext()).inflate(R.layout.course_outline_keshi_multi_layout, parent, false);
	}

	public void setExpandListener(ExpandListener listener) {
		this.expandListener = listener;
	}


	/**
	 * buttonExpand is the item's expanded state after the flip.
	 */
	public interface ExpandListener {
		void onExpandChanged(OutlineItem<KeciItem> item, int itemPosition, boolean buttonExpand);
	}
}
