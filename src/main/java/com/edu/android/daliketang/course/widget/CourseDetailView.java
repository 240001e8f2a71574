/*
 * Course detail header used as a recycler item: title, schedule line, price, footer tip, tab
 * entries for books, devices and services, lecturer and tutor cards, a trial lesson card, learning
 * target and difficulty stars. The constructor inflates the layout, finds the views once and wires
 * clicks. Tab taps go through onTabClick to the CourseDetailListener, teacher taps open the
 * teacher profile route, and trial card taps go to the listener. setData rebinds every section
 * from a CourseDetailInfo, with bankeType 6 switching the schedule and price formats and disabling
 * teacher clicks. CourseDetailAdapter creates these views and binds items to them.
 */
package com.edu.android.daliketang.course.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.n;
import com.bytedance.router.h;
import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.common.utils.TouchAreaHelper;
import com.edu.android.course.api.model.BankeBaseInfo;
import com.edu.android.course.api.model.Teacher;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.detail.BaseDetailItem;
import com.edu.android.daliketang.course.entity.detail.CourseDetailInfo;
import com.edu.android.daliketang.course.entity.detail.DetailTagBaseItem;
import com.edu.android.daliketang.course.entity.detail.ServiceInfo;
import com.edu.android.utils.ClickIntervalChecker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CourseDetailView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView nameView;
    private TextView dateView;
    private TextView priceView;
    private TextView tipView;

    private View bookLayout;
    private View serviceLayout;
    private View deviceLayout;

    private TextView bookDescView;
    private FlexboxLayout serviceGrid;

    private SimpleDraweeView lecturerAvatar;
    private TextView lecturerName;
    private SimpleDraweeView tutorAvatar;
    private TextView tutorName;

    private View lecturerLayout;
    private View tutorLayout;

    private TextView lecturerDesc;
    private TextView tutorDesc;

    private TextView teacherFromView;

    private CourseDetailInfo detailInfo;

    /**
     * May be null when the layout lacks the arrow ids; setData checks before hiding them.
     */
    private final View lectureArrowView;
    private final View tutorArrowView;

    /**
     * Receives tab and trial-card events; also passed in by CourseDetailAdapter when it creates
     * the view.
     */
    private CourseDetailListener listener;

    private View trialLessonCard;
    private TextView trialLessonSubtitle;
    private TextView learnTargetView;
    private LinearLayout difficultyLayout;

    private void onTabClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5668).isSupported) {
            return;
        }
        // Taps that arrive before ClickIntervalChecker reports the interval as elapsed are
        // dropped.
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return;
        }
        int type;
        // Maps the tapped entry to a tab type: the book entry gives 0, the device entry 1 and
        // anything else, the service entry here, gives 2.
        if (view == bookLayout) {
            type = 0;
        } else if (view == deviceLayout) {
            type = 1;
        } else {
            type = 2;
        }
        if (listener != null) {
            listener.onTabSelected(type);
        }
    }

    public CourseDetailView(Context context) {
        super(context);
        inflate(context, R.layout.course_view_detail, this);
        setBackgroundResource(R.drawable.course_detail_bg);
        serviceGrid = findViewById(R.id.lesson_service_grid);

        nameView = findViewById(R.id.course_name);
        teacherFromView = findViewById(R.id.main_teacher_from);
        dateView = findViewById(R.id.course_date);
        priceView = findViewById(R.id.course_price);
        tipView = findViewById(R.id.course_tip);
        bookDescView = findViewById(R.id.lesson_book_desc);

        bookLayout = findViewById(R.id.lesson_book_layout);
        deviceLayout = findViewById(R.id.lesson_device_layout);
        serviceLayout = findViewById(R.id.lesson_service_layout);

        // All three tab entries get an expanded touch area and share the same click listener,
        // which tells them apart by view identity.
        TouchAreaHelper.expandTouchAreaDp(bookLayout);
        TouchAreaHelper.expandTouchAreaDp(deviceLayout);
        TouchAreaHelper.expandTouchAreaDp(serviceLayout);

        View.OnClickListener listener = v -> onTabClick(v);
        bookLayout.setOnClickListener(listener);
        deviceLayout.setOnClickListener(listener);
        serviceLayout.setOnClickListener(listener);

        lecturerAvatar = findViewById(R.id.lecturer_teacher_avatar);
        lecturerName = findViewById(R.id.lecturer_teacher_name);
        tutorAvatar = findViewById(R.id.tutor_teacher_avatar);
        tutorName = findViewById(R.id.tutor_teacher_name);

        lecturerLayout = findViewById(R.id.lecture_teacher_layout);
        tutorLayout = findViewById(R.id.tutor_teacher_layout);
        lectureArrowView = findViewById(R.id.lecture_arrow_view);
        tutorArrowView = findViewById(R.id.tutor_arrow_view);

        View.OnClickListener teacherClickListener = v -> onTeacherClick(v);

        lecturerLayout.setOnClickListener(teacherClickListener);
        tutorLayout.setOnClickListener(teacherClickListener);

        // Shifts the tutor card right by adding half of n.a's value to its existing left margin.
        MarginLayoutParams layoutParams = (MarginLayoutParams) tutorLayout.getLayoutParams();
        layoutParams.leftMargin = (int) (layoutParams.leftMargin + n.a(getContext()) * 0.5);
        tutorLayout.requestLayout();

        lecturerDesc = findViewById(R.id.lecturer_teacher_desc);
        tutorDesc = findViewById(R.id.tutor_teacher_desc);

        trialLessonCard = findViewById(R.id.trial_lesson_card);
        trialLessonCard.setOnClickListener(v -> onTrialCardClick(v));
        trialLessonSubtitle = findViewById(R.id.trial_lesson_subtitle);
        learnTargetView = findViewById(R.id.course_learn_target);
        difficultyLayout = findViewById(R.id.course_difficulty_level_layout);
    }

    private void onTeacherClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5667).isSupported) {
            return;
        }
        // The tag holds the Teacher set by setData, so the route opens only after a binding and
        // only for a teacher with a non-empty id.
        Teacher teacher = (Teacher) v.getTag();
        if (teacher != null && !TextUtils.isEmpty(teacher.getTeacherId())) {
            // Opens the teacher profile path with the Teacher object and enter_from
            // "course_detail" as extras.
            h.a(getContext(), "//course/teacher_profile")
                .a("teacher", teacher)
                .a("enter_from", "course_detail")
                .a();
        }
    }

    private void onTrialCardClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5666).isSupported) {
            return;
        }
        // Expects setCourseDetailListener to have been called before the trial card can be tapped.
        listener.onTrialLessonClick();
    }

    @SuppressLint("SetTextI18n")
    public void setData(BaseDetailItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 5665).isSupported) {
            return;
        }
        // The item must be a CourseDetailInfo; the cast fails for any other BaseDetailItem.
        detailInfo = (CourseDetailInfo) item;
        nameView.setText(detailInfo.getTitle());
        // For bankeType 6 the schedule line is just the section count inside "共…节课"; otherwise it
        // is the date title followed by the clock title and section count, each appended after " ·
        // " when non-empty.
        if (detailInfo.getBankeBaseInfo().bankeType == 6) {
            dateView.setText("共" + detailInfo.getKeshiSectionCount() + "节课");
        } else {
            dateView.setText(detailInfo.getDateTitle());
            if (!TextUtils.isEmpty(detailInfo.getClockTitle())) {
                dateView.append(" · " + detailInfo.getClockTitle());
            }
            if (!TextUtils.isEmpty(detailInfo.getKeshiSectionCount())) {
                dateView.append(" · " + detailInfo.getKeshiSectionCount());
            }
        }
        if (detailInfo.getBankeBaseInfo().bankeType == 6) {
            // For bankeType 6, a real price of exactly "0" shows the free label; any other value
            // gets a "￥" prefix, with only that first character sized at 14sp.
            if (TextUtils.equals(detailInfo.getRealPrice(), "0")) {
                priceView.setText("免费");
            } else {
                SpannableString spannableString =
                        new SpannableString(String.format("￥%s", detailInfo.getRealPrice()));
                spannableString.setSpan(new AbsoluteSizeSpan((int) UIUtils.sp2px(getContext(), 14)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceView.setText(spannableString);
            }
        } else {
            // Other types show the real price, then a "¥"-prefixed remark styled 12sp, struck
            // through and grey, with spans counted back from the end; for example, "￥59 ¥99" has
            // length 7 and the remark spans 4..7, while an empty remark gives zero-length spans.
            String remark =
                    TextUtils.isEmpty(detailInfo.getSaleRemark()) ? "" : "¥" + detailInfo.getSaleRemark();
            SpannableString spannableString =
                    new SpannableString(String.format("￥%s %s", detailInfo.getRealPrice(), remark));
            spannableString.setSpan(new AbsoluteSizeSpan((int) UIUtils.sp2px(getContext(), 14)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan((int) UIUtils.sp2px(getContext(), 12)), spannableString.length() - remark.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StrikethroughSpan(), spannableString.length() - remark.length(),spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffc7c7c7")), spannableString.length() - remark.length(),
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(spannableString);
        }
        tipView.setText(detailInfo.getFooter());

        // Each tab entry shows only when its list is non-null and non-empty; the book entry also
        // shows the material count.
        if (detailInfo.getAlongMaterialList() == null ||
                detailInfo.getAlongMaterialList().size() == 0) {
            bookLayout.setVisibility(View.GONE);
        } else {
            bookLayout.setVisibility(View.VISIBLE);
            bookDescView.setText(String.format("共%s个随材", detailInfo.
                    getAlongMaterialList().size()));
        }

        if (detailInfo.getDevicesRequire() == null ||
                detailInfo.getDevicesRequire().size() == 0) {
            deviceLayout.setVisibility(View.GONE);
        } else {
            deviceLayout.setVisibility(View.VISIBLE);
        }

        if (detailInfo.getServices() == null ||
                detailInfo.getServices().size() == 0) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            serviceLayout.setVisibility(View.VISIBLE);
            // The grid is cleared before one 12sp label per service is added, so rebinding does
            // not duplicate labels.
            serviceGrid.removeAllViews();
            for (ServiceInfo info : detailInfo.getServices()) {
                TextView textView = new TextView(getContext());
                textView.setTextSize(12);
                textView.setText(info.getTitle());
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(getResources().getColor(R.color.font_color_f1));
                serviceGrid.addView(textView);
            }
        }

        // Teachers of type 1 fill the lecturer card and hide the teacher-from line; every other
        // type fills the tutor card and makes it visible. A later teacher of the same kind
        // overwrites an earlier one.
        for (Teacher teacher : detailInfo.getTeacherList()) {
            if (teacher.getTeacherType() == 1) {
                lecturerLayout.setTag(teacher);
                lecturerAvatar.setImageURI(teacher.getAvatarUrl());
                lecturerName.setText(teacher.getName());
                lecturerDesc.setText(teacher.getTeacherDesc());
                teacherFromView.setVisibility(View.GONE);
            } else {
                tutorLayout.setVisibility(View.VISIBLE);
                tutorLayout.setTag(teacher);
                tutorAvatar.setImageURI(teacher.getAvatarUrl());
                tutorName.setText(teacher.getName());
                tutorDesc.setText(teacher.getTeacherDesc());
            }
        }

        if (detailInfo.getPreviewVideo() != null) {
            trialLessonCard.setVisibility(View.VISIBLE);
            // Reads the lecturer name just set by the teacher loop, so this must stay after that
            // loop.
            trialLessonSubtitle.setText("授课老师：" + lecturerName.getText());
        } else {
            trialLessonCard.setVisibility(View.GONE);
        }

        BankeBaseInfo baseInfo = detailInfo.getBankeBaseInfo();
        if (!TextUtils.isEmpty(baseInfo.getLearnTarget())) {
            learnTargetView.setVisibility(VISIBLE);
            learnTargetView.setText(baseInfo.getLearnTarget());
        } else {
            learnTargetView.setVisibility(GONE);
        }

        // For bankeType 6 the teacher arrows are hidden and both teacher cards lose their click
        // listeners.
        if (baseInfo.bankeType == 6) {
            if (lectureArrowView != null) {
                lectureArrowView.setVisibility(View.GONE);
            }
            if (tutorArrowView != null) {
                tutorArrowView.setVisibility(View.GONE);
            }
            lecturerLayout.setOnClickListener(null);
            tutorLayout.setOnClickListener(null);
        }

        if (baseInfo.getDifficultyLevel() > 0) {
            difficultyLayout.setVisibility(View.VISIBLE);
            int childCount = difficultyLayout.getChildCount();
            int starSize = (int) n.b(getContext(), 12);
            int leftMargin = (int) n.b(getContext(), 2);
            // Child 0 of the difficulty layout is kept and every later child is removed before the
            // stars are re-added, so a level of 3 leaves child 0 plus three 12-unit stars.
            if (childCount > 1) {
                difficultyLayout.removeViews(1, childCount - 1);
            }
            for (int i = 0; i < baseInfo.getDifficultyLevel(); i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.course_star);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starSize, starSize);
                params.gravity = Gravity.CENTER_VERTICAL;
                params.leftMargin = leftMargin;
                imageView.setLayoutParams(params);

                difficultyLayout.addView(imageView);
            }
        } else {
            difficultyLayout.setVisibility(GONE);
        }
    }

    public void setCourseDetailListener(CourseDetailListener listener) {
        this.listener = listener;
    }

    public static class CourseDetailAdapter extends ViewBinder<CourseDetailInfo> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CourseDetailListener listener;

        /**
         * viewType is passed straight to ViewBinder.
         */
        public CourseDetailAdapter(int viewType) {
            super(viewType);
        }

        @Override
        public void bind(@NonNull CourseDetailInfo detailInfo, @NonNull ViewHolder holder) {
            if (PatchProxy.proxy(new Object[]{detailInfo, holder}, this, changeQuickRedirect, false, 5669).isSupported) {
                return;
            }
            // The holder's item view must be a CourseDetailView, as createItemView produces.
            CourseDetailView view = (CourseDetailView) holder.itemView;
            view.setData(detailInfo);
        }

        @Override
        public View createItemView(ViewGroup parent) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 5670);
            if (proxy.isSupported) {
                return (View) proxy.result;
            } else {
                Context context = parent.getContext();
                CourseDetailView view = new CourseDetailView(context);
                // The listener is copied into each view at creation, so setListener must be called
                // before views are created for them to receive it.
                view.setCourseDetailListener(listener);
                return view;
            }
        }

        public void setListener(CourseDetailListener listener) {
            this.listener = listener;
        }
    }

    public interface CourseDetailListener {
        void onTabSelected(@DetailTagBaseItem.Type int type);

        void onTrialLessonClick();
    }
}
