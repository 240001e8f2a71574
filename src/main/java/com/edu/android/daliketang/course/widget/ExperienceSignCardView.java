/*
 * Trial-course card that also shows the first teacher and whether the user has signed up. setCard
 * fills the title, date and time, price and teacher avatar, name and school, then switches
 * visibility: signed-up cards show the signed mark and schedule link and hide the price and select
 * views, and unsigned cards do the reverse. The avatar and select views forward their own view and
 * the base class's data to the base listener. The schedule view calls the router chain and sends a
 * click event. Views are looked up in initViews, which must run before setCard.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.course.api.model.Card;
import com.edu.android.course.api.model.Teacher;
import com.edu.android.daliketang.course.R;
import com.edu.android.widget.RoundBackgroundSpan;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/** desc   : 体验课卡片（含老师信息与报名状态）
 */
public class ExperienceSignCardView extends BaseCourseCard {
    public static ChangeQuickRedirect redirector;
    private TextView titleView;
    private TextView dateView2;
    private TextView priceView2;
    private TextView priceTipView;
    private TextView signedView;
    private SimpleDraweeView avatarView;
    private TextView teacherNameView;
    private TextView teacherSchoolView;
    private TextView selectView;
    private TextView scheduleView;

    public ExperienceSignCardView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_view_experience_item_card;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, redirector, false, 5673).isSupported) {
            return;
        }
        // super runs first so the base class's views are ready before this class looks up its own.
        super.initViews();

        titleView = findViewById(R.id.course_name);
        dateView2 = findViewById(R.id.course_date);
        priceView2 = findViewById(R.id.course_price);
        priceTipView = findViewById(R.id.course_price_tip);
        signedView = findViewById(R.id.course_had_sign);
        avatarView = findViewById(R.id.avatar);
        teacherNameView = findViewById(R.id.teacher_name);
        teacherSchoolView = findViewById(R.id.teacher_school);
        selectView = findViewById(R.id.course_select);
        scheduleView = findViewById(R.id.course_schedule);
    }

    @Override
    public void setCard(Card card) {
        if (PatchProxy.proxy(new Object[]{card}, this, redirector, false, 5674).isSupported) {
            return;
        }
        this.card = card;

        setTag("班课卡片");
        //title go here
        if (!TextUtils.isEmpty(this.card.getLabel())) {
            String label = this.card.getLabel();
            // The label is put before the title with no separator, and only the label's characters
            // get the rounded background span: label "AB" with title "C" makes "ABC" with the span
            // over "AB".
            SpannableString textSp = new SpannableString(label + this.card.getTitle());
            int textColor = getResources().getColor(R.color.white);
            int bgColor = getResources().getColor(R.color.primary_color_c0);
            // The span's colours and text size are read from resources on each bind.
            int textSize = getResources().getDimensionPixelSize(R.dimen.common_tag_text_size);
            textSp.setSpan(new RoundBackgroundSpan(getContext(), bgColor, textColor, textSize, titleView), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            titleView.setText(textSp);
        } else {
            titleView.setText(this.card.getTitle());
        }

        // Date and time are joined by a space: date "D" with time "T" gives "D T", only a time
        // gives " T" with a leading space, and neither gives empty text.
        String mDate = "";
        if (!TextUtils.isEmpty(this.card.getDate())) {
            mDate = this.card.getDate();
        }
        if (!TextUtils.isEmpty(this.card.getTime())) {
            mDate = mDate + " " + this.card.getTime();
        }
        if (!TextUtils.isEmpty(mDate)) {
            dateView2.setText(mDate);
        } else {
            dateView2.setText("");
        }

        if (!TextUtils.isEmpty(this.card.getTip())) {
            priceTipView.setText(this.card.getTip());
        } else {
            priceTipView.setText("");
        }

        if (this.card.getSaleInfo() != null && !TextUtils.isEmpty(this.card.getSaleInfo().getSaleText())) {
            // The sale text gets a ¥ prefix and is crossed out; OR-ing the flag keeps the paint's
            // other flags.
            priceView2.setText("¥" + this.card.getSaleInfo().getSaleText());
            priceView2.getPaint().setFlags(priceView2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            priceView2.setText("");
        }

        //设置标签
        if (this.card.isExperienceSignUp()) { //已报名
            // INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not
            // shift between the two states.
            signedView.setVisibility(View.VISIBLE);
            priceTipView.setVisibility(View.INVISIBLE);
            priceView2.setVisibility(View.INVISIBLE);
            selectView.setVisibility(View.INVISIBLE);
            scheduleView.setVisibility(View.VISIBLE);
        } else {// 未报名
            signedView.setVisibility(View.INVISIBLE);
            priceTipView.setVisibility(View.VISIBLE);
            priceView2.setVisibility(View.VISIBLE);
            selectView.setVisibility(View.VISIBLE);
            scheduleView.setVisibility(View.INVISIBLE);
        }

        // 设置老师信息
        if (this.card.getTeacherList() == null || this.card.getTeacherList().isEmpty()) {
            avatarView.setImageURI("");
            teacherNameView.setText("");
            teacherSchoolView.setText("");
        } else {
            // Only the first teacher is shown; the cast assumes the list holds Teacher objects.
            Teacher teacher = (Teacher) this.card.getTeacherList().get(0);
            avatarView.setImageURI(teacher.getAvatarUrl());
            teacherNameView.setText(teacher.getName());
            // Labels 1 and 2 each map to a fixed school name; 0 and any other value clear the
            // text.
            if (teacher.getLabel() == 0) {
                teacherSchoolView.setText("");
            } else if (teacher.getLabel() == 2) {
                teacherSchoolView.setText("北京大学");
            } else if (teacher.getLabel() == 1) {
                teacherSchoolView.setText("清华大学");
            } else {
                teacherSchoolView.setText("");
            }
        }
        avatarView.setTag("老师头像");

        // Listeners are set again on each setCard, replacing earlier lambdas.
        avatarView.setOnClickListener(v -> onAvatarClick(v));
        scheduleView.setOnClickListener(v -> onTimetableClick(v));
        selectView.setTag("选择");
        selectView.setOnClickListener(v -> onCardClick(v));
    }

    private void onAvatarClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, redirector, false, 5678).isSupported) {
            return;
        }
        if (listener != null) {
            // Passing avatarView here and selectView in onCardClick lets one listener tell the two
            // taps apart by its view argument.
            listener.onItemClick(avatarView, data);
        }
    }

    private void onTimetableClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, redirector, false, 5677).isSupported) {
            return;
        }
        // Calls the com.bytedance.router chain with the "//launch" path and a mycourseTab value of
        // true, then logs the click.
        com.bytedance.router.h.a(getContext(), "//launch")
                .a("mycourseTab", true)
                .a();
        logClick("查看课表");
    }

    private void onCardClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, redirector, false, 5676).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onItemClick(selectView, data);
        }
    }


    /**
     * Sends the public_class_timetable_click event with one parameter, click_area, set to the
     * given text.
     */
    private void logClick(String clickArea) {
        if (PatchProxy.proxy(new Object[]{clickArea}, this, redirector, false, 5675).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("click_area", clickArea);
        TeaEventSender.sendEvent("public_class_timetable_click", params);
    }

}
