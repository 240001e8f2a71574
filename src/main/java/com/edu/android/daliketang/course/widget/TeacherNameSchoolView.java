/*
 * A list row that shows a teacher's name and a school tag, together with the binder that creates
 * and fills it. createItemView builds a row, and bind passes each TeacherNameAndSchool to setData.
 * setData shortens long names and maps the school id to a label and a tag background.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.experiencedetail.TeacherNameAndSchool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TeacherNameSchoolView extends RelativeLayout {

    /**
     * Patch hook; a supported proxy call makes the method return before its body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView nameText;
    private TextView schoolText;

    public TeacherNameSchoolView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        if(PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 5826).isSupported){
            return;
        }
        // Inflates into this view, so the layout must contain both teacher_name and
        // teacher_school.
        inflate(context, R.layout.course_experience_view_detail_teacher_name, this);
        nameText = findViewById(R.id.teacher_name);
        schoolText = findViewById(R.id.teacher_school);
    }

    public void setData(TeacherNameAndSchool data){
        if(PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 5827).isSupported){
            return;
        }
        // An empty name leaves the previous text in place.
        if(!TextUtils.isEmpty(data.getName())){
            String teacherName = data.getName();
            // Names longer than three UTF-16 units keep their first three plus "...", so a
            // five-character name shows three characters and "...". Three or fewer show in full.
            if(data.getName().length() > 3){
                teacherName = teacherName.substring(0, 3) + "...";
            }
            nameText.setText(teacherName);

        }
        // Every branch sets the label's visibility, so a recycled row never keeps a stale tag.
        if(data.getSchoolId() != 0){
            schoolText.setVisibility(VISIBLE);
            // School id 2 shows 北京大学 with its tag and id 1 shows 清华大学 with its tag; 0 or any other
            // id hides the label.
            if(data.getSchoolId() == 2){
                schoolText.setText("北京大学");
                schoolText.setBackground(getContext().getResources().getDrawable(R.drawable.course_img_beida_tag));
            }else if(data.getSchoolId() == 1){
                schoolText.setText("清华大学");
                schoolText.setBackground(getContext().getResources().getDrawable(R.drawable.course_img_qinghua_tag));
            }else{
                schoolText.setVisibility(GONE);
            }
        }else{
            schoolText.setVisibility(GONE);

        }

    }

    /**
     * 老师姓名和学校的adapter
     */
    public static class TeacherNameSchoolAdapter extends ViewBinder<TeacherNameAndSchool> {
        public static ChangeQuickRedirect patchRedirect;

        public TeacherNameSchoolAdapter(int itemType) {
            super(itemType);
        }

        @Override
        public void bind(@NonNull TeacherNameAndSchool data, @NonNull ViewHolder holder) {
            if(PatchProxy.proxy(new Object[]{data, holder}, this, patchRedirect, false, 5828).isSupported){
                return;
            }
            // The cast holds because createItemView builds every row as a TeacherNameSchoolView.
            TeacherNameSchoolView introductionView = (TeacherNameSchoolView) holder.itemView;
            introductionView.setData(data);
        }

        @Override
        public View createItemView(ViewGroup parent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 5829);
            if(proxyResult.isSupported){
                return (View) proxyResult.result;
            }
            // Each row is a new view built with the parent's context, which inflates its layout in
            // the constructor.
            return new TeacherNameSchoolView(parent.getContext());
        }
    }
}
