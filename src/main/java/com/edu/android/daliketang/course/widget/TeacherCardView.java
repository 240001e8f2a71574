/*
 * Fills a course card with its teachers and, when present, the course's learning target and
 * difficulty stars. initViews looks up the child views after super.initViews, and setCard reads
 * this.card after super.setCard. Teachers of type 1 fill the lecturer block and all other teachers
 * fill the tutor block. The banke info decides whether the target and star rows appear.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.course.api.model.BankeBaseInfo;
import com.edu.android.course.api.model.Card;
import com.edu.android.course.api.model.Teacher;
import com.edu.android.daliketang.course.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TeacherCardView extends BaseCourseCard {

    private SimpleDraweeView lecturerAvatar;
    private TextView lecturerName;
    private TextView mainTeacherFrom;
    private SimpleDraweeView tutorAvatar;
    private TextView tutorName;
    private View tutorLayout;

    private TextView lecturerDesc;
    private TextView tutorDesc;
    private LinearLayout difficultLevelLearnTargetLayout;
    private TextView learnTarget;
    private LinearLayout difficultLevelLayout;

    public TeacherCardView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();
        lecturerAvatar = findViewById(R.id.lecturer_teacher_avatar);
        lecturerName = findViewById(R.id.lecturer_teacher_name);
        mainTeacherFrom = findViewById(R.id.main_teacher_from);
        tutorAvatar = findViewById(R.id.tutor_teacher_avatar);
        tutorName = findViewById(R.id.tutor_teacher_name);
        tutorLayout = findViewById(R.id.tutor_teacher_layout);
        lecturerDesc = findViewById(R.id.lecturer_teacher_desc);
        tutorDesc = findViewById(R.id.tutor_teacher_desc);
        difficultLevelLearnTargetLayout = findViewById(R.id.course_difficult_level_learn_target);
        learnTarget = findViewById(R.id.course_learn_target);
        difficultLevelLayout = findViewById(R.id.course_difficult_level);
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_view_double_teacher_item_card;
    }

    @Override
    public void setCard(Card card) {
        super.setCard(card);
        // The tutor block is hidden first and shown again only when a teacher of a type other than
        // 1 is found, so a card with only a lecturer shows no tutor block.
        tutorLayout.setVisibility(GONE);
        if (null != this.card.getTeacherList()) {
            // With several teachers of the same kind, the later one overwrites the earlier one's
            // fields.
            for (Teacher teacher : this.card.getTeacherList()) {
                if (teacher.getTeacherType() == 1) {
                    lecturerAvatar.setImageURI(teacher.getAvatarUrl());
                    if (!TextUtils.isEmpty(teacher.getName())) {
                        // Names of four or more characters are cut to the first three plus "...":
                        // "ABCDE" shows as "ABC...", while "ABC" is shown whole.
                        if (teacher.getName().length() >= 4) {
                            lecturerName.setText(teacher.getName().substring(0, 3) + "...");
                        } else {
                            lecturerName.setText(teacher.getName());
                        }
                    } else {
                        // An empty name clears the text, so a reused card does not keep an earlier
                        // lecturer's name.
                        lecturerName.setText("");
                    }
                    lecturerDesc.setText(teacher.getTeacherDesc());
                    mainTeacherFrom.setVisibility(GONE);
                } else {
                    tutorLayout.setVisibility(VISIBLE);
                    tutorAvatar.setImageURI(teacher.getAvatarUrl());
                    tutorName.setText(teacher.getName());
                    tutorDesc.setText(teacher.getTeacherDesc());
                }
            }
        }
        BankeBaseInfo bankeBaseInfo = this.card.getBankeBaseInfo();
        // 判断是不是展示难度和学习目标
        if (null != bankeBaseInfo && (!TextUtils.isEmpty(bankeBaseInfo.getLearnTarget()) || bankeBaseInfo.getDifficultyLevel() > 0)) {
            difficultLevelLearnTargetLayout.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(bankeBaseInfo.getLearnTarget())) {
                learnTarget.setVisibility(VISIBLE);
                learnTarget.setText(bankeBaseInfo.getLearnTarget());
            } else {
                learnTarget.setVisibility(GONE);
            }
            // 先解析出来显示是xx阶得到图标个数
            if (bankeBaseInfo.getDifficultyLevel() > 0) {
                difficultLevelLayout.setVisibility(VISIBLE);
                // 请理视图
                int childCount = difficultLevelLayout.getChildCount();
                int size = (int) com.bytedance.common.utility.n.b(getContext(), 12);
                int margin = (int) com.bytedance.common.utility.n.b(getContext(), 2);
                // All children after the first are removed before the stars are added, so
                // rebinding does not pile up stars from an earlier card.
                if (childCount > 1) {
                    difficultLevelLayout.removeViews(1, childCount - 1);
                }
                // 生成
                for (int i = 0; i < bankeBaseInfo.getDifficultyLevel(); i++) {
                    ImageView starImage = new ImageView(getContext());
                    starImage.setImageResource(R.drawable.course_star);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    layoutParams.leftMargin = margin;
                    starImage.setLayoutParams(layoutParams);
                    difficultLevelLayout.addView(starImage);
                }
            } else {
                difficultLevelLayout.setVisibility(GONE);
            }
        } else {
            difficultLevelLearnTargetLayout.setVisibility(GONE);
        }
    }

}
