/*
 * Shows one course-detail row in a list: CourseExperienceAdapter creates a CourseExperienceView
 * for each item and passes each CourseDetailInfo to setData. setData builds the title from three
 * parts: the grade saved in app preferences under "grade_id", the subject name and the banke name.
 * A label drawn with a rounded background can come before that title. setData then fills in the
 * footer, the struck-through real price and the clock title.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.course.api.model.Grade;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.detail.CourseDetailInfo;
import com.edu.android.widget.RoundBackgroundSpan;

public class CourseExperienceView extends RelativeLayout {

	private TextView nameView;
	private TextView priceTipView;
	private TextView priceView;
	private TextView dateView;

	/**
	 * createItemView and bind must stay paired, because bind casts the holder's itemView back to
	 * CourseExperienceView.
	 */
	public static class CourseExperienceAdapter extends ViewBinder<CourseDetailInfo> {

		public CourseExperienceAdapter(int viewType) {
			super(viewType);
		}

		@Override
		public void bind(@NonNull CourseDetailInfo data, @NonNull ViewHolder viewHolder) {
			((CourseExperienceView)viewHolder.itemView).setData(data);
		}

		@Override
		public View createItemView(ViewGroup parent) {
			return new CourseExperienceView(parent.getContext());
		}
	}

	public CourseExperienceView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The layout is inflated into this view itself, so the four TextView lookups below only find
	 * their children after inflate has run.
	 */
	private void initView(Context context) {
		inflate(context, R.layout.course_experience_view_detail, this);
		setBackgroundResource(R.drawable.course_detail_bg);
		nameView = findViewById(R.id.course_name);
		priceTipView = findViewById(R.id.course_price_tip);
		priceView = findViewById(R.id.course_price);
		dateView = findViewById(R.id.course_date);
	}

	public void setData(CourseDetailInfo courseDetailInfo) {
		SharedPreferences sharedPreferences = PreferenceStore.getAppPrefs(getContext());
		// An unset preference gives "", which matches no grade id, so the grade part of the name
		// is then left out.
		String gradeId = sharedPreferences.getString("grade_id", "");

		String name = "";
		// 年级
		if (courseDetailInfo.getBankeBaseInfo() != null && !com.bytedance.framwork.core.b.a_2.a(
				courseDetailInfo.getBankeBaseInfo().getGradeInfo())) {
			for (Grade grade : courseDetailInfo.getBankeBaseInfo().getGradeInfo()) {
				// Only the first grade whose id matches is used, and the loop stops there even
				// when that grade has no name.
				if (grade.getGradeId().equals(gradeId)) {
					if (!TextUtils.isEmpty(grade.getGradeName())) {
						name += grade.getGradeName();
					}
					break;
				}
			}
		}

		// Each part after the first is joined with "·". Grade "G3", subject "Math" and banke "A"
		// give "G3·Math·A", and with no matching grade the result is "Math·A".
		if (courseDetailInfo.getBankeBaseInfo() != null && !TextUtils.isEmpty(courseDetailInfo.getBankeBaseInfo().getSubjectName())) {
			if (!TextUtils.isEmpty(name)) {
				name += "·" + courseDetailInfo.getBankeBaseInfo().getSubjectName();
			} else {
				name += courseDetailInfo.getBankeBaseInfo().getSubjectName();
			}
		}
		if (courseDetailInfo.getBankeBaseInfo() != null && !TextUtils.isEmpty(courseDetailInfo.getBankeBaseInfo().getBankeName())) {
			if (!TextUtils.isEmpty(name)) {
				name += "·" + courseDetailInfo.getBankeBaseInfo().getBankeName();
			} else {
				name += courseDetailInfo.getBankeBaseInfo().getBankeName();
			}
		}

		// 标签的设置
		if (!TextUtils.isEmpty(courseDetailInfo.getLabel())) {
			String label = courseDetailInfo.getLabel();
			SpannableString spannable = new SpannableString(label + name);
			int textColor = getResources().getColor(R.color.white);
			int backgroundColor = getResources().getColor(R.color.primary_color_c0);
			RoundBackgroundSpan backgroundColorSpan = new RoundBackgroundSpan(getContext(),
					backgroundColor, textColor, getResources().getDimensionPixelSize(R.dimen.common_tag_text_size),
					nameView);
			// The span covers only the label's characters: label "New" spans 0 to 3, and the name
			// after it stays plain.
			spannable.setSpan(backgroundColorSpan, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			nameView.setText(spannable);
		} else {
			nameView.setText(name);
		}

		if (!TextUtils.isEmpty(courseDetailInfo.getFooter())) {
			priceTipView.setText(courseDetailInfo.getFooter());
		}

		if (!TextUtils.isEmpty(courseDetailInfo.getRealPrice())) {
			// OR-ing the strike-through flag into the current paint flags keeps the other flags
			// set, and the price is shown with a "¥" prefix.
			priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			priceView.setText("¥" + courseDetailInfo.getRealPrice());
		}

		if (!TextUtils.isEmpty(courseDetailInfo.getClockTitle())) {
			dateView.setText(courseDetailInfo.getClockTitle());
		}
	}
}
