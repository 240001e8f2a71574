/*
 * Extends the base course card with a row of teacher avatars placed in avatar_layout. initViews
 * adds the avatar container lookup after the base lookups, and setCard binds the base fields
 * first, then syncs one avatar frame per teacher. Frames are cached by teacher index in
 * avatarViews and reused across bindings: surplus frames are removed, missing ones are inflated
 * and offset by index, and each frame gets the teacher's avatar URL.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.n;
import com.edu.android.course.api.model.Card;
import com.edu.android.course.api.model.Teacher;
import com.edu.android.daliketang.course.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CollectCourseCard extends BaseCourseCard {
    /**
     * Redirect argument for this class's own PatchProxy calls; the base class's methods use its
     * own field.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Frame cache indexed by teacher position; entries are null until inflated, and setCard
     * assumes it matches avatarLayout's children index for index.
     */
    private FrameLayout[] avatarViews = new FrameLayout[10];
    /**
     * Assigned by initViews while the base constructor runs, before this class's field
     * initializers; an explicit initializer here would overwrite that value.
     */
    private FrameLayout avatarLayout;

    public CollectCourseCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5657).isSupported) {
            return;
        }
        super.initViews();
        avatarLayout = findViewById(R.id.avatar_layout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_view_collect_item_card;
    }

    @Override
    public void setCard(Card card) {
        if (PatchProxy.proxy(new Object[]{card}, this, patchRedirect, false, 5658).isSupported) {
            return;
        }
        super.setCard(card);
        // With no teachers the container turns INVISIBLE, keeping its space, and existing frames
        // stay cached for the next binding.
        if (this.card.getTeacherList() == null || this.card.getTeacherList().size() == 0) {
            avatarLayout.setVisibility(INVISIBLE);
            return;
        }

        final int avatarSpace = (int) n.b(getContext(), 44);
        final int avatarWH = (int) n.b(getContext(), 36);

        // remove unused avatar
        for (int i = avatarLayout.getChildCount() - 1; i >= this.card.getTeacherList().size(); i--) {
            avatarLayout.removeView(avatarViews[i]);
            avatarViews[i] = null;
        }

        // Walks teachers from last to first, so index 0 is brought to front last and draws above
        // the others.
        for (int i = this.card.getTeacherList().size() - 1; i >= 0; i--) {
            FrameLayout avatarFrame = avatarViews[i];
            if (avatarFrame == null) {
                avatarFrame = (FrameLayout) inflate(getContext(), R.layout.course_view_collection_avatar, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(avatarWH, avatarWH);
                // Each frame is offset left by its index times avatarSpace, so index 2 sits at 2 *
                // avatarSpace.
                params.leftMargin = i * avatarSpace;
                avatarLayout.addView(avatarFrame, params);
                avatarViews[i] = avatarFrame;
            }
            avatarFrame.bringToFront();
            Teacher teacher = this.card.getTeacherList().get(i);
            SimpleDraweeView avatarView = avatarFrame.findViewById(R.id.teacher_avatar);
            avatarView.setImageURI(teacher.getAvatarUrl());
        }

        avatarLayout.setVisibility(View.VISIBLE);
    }
}
