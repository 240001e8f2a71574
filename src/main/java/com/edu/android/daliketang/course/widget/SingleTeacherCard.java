/*
 * Course card for a single teacher. It supplies its own layout through getLayoutId, finds the
 * teacher avatar and name views in initViews, and in setCard shows the first teacher's bust image
 * and name after BaseCourseCard has bound the card.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.course.api.model.Card;
import com.edu.android.course.api.model.Teacher;
import com.edu.android.daliketang.course.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SingleTeacherCard extends BaseCourseCard {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SingleTeacherCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5820).isSupported) {
            return;
        }
        // The parent's setup runs before the lookups below.
        super.initViews();
        avatarView = (SimpleDraweeView) findViewById(R.id.teacher_image);
        nameView2 = (TextView) findViewById(R.id.teacher_name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_view_single_teacher_item_card;
    }

    private SimpleDraweeView avatarView;
    private TextView nameView2;

    @Override
    public void setCard(Card card) {
        if (PatchProxy.proxy(new Object[]{card}, this, changeQuickRedirect, false, 5821).isSupported) {
            return;
        }
        super.setCard(card);
        // Reads the inherited card field rather than the parameter. With no teachers, the avatar
        // and name keep whatever an earlier bind left in them.
        if (this.card.getTeacherList() == null || this.card.getTeacherList().size() == 0) {
            return;
        }

        // Only the first teacher is shown, even if the list holds more.
        Teacher teacher = this.card.getTeacherList().get(0);
        avatarView.setImageURI(teacher.getBustUrl());
        nameView2.setText(teacher.getName());
    }
}
