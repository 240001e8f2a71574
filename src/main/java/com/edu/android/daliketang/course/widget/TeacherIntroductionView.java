/*
 * A list row that shows a teacher's introduction text, together with the binder that creates and
 * fills it. The recycler's ViewBinder calls createItemView to build a new row and bind to pass
 * each TeacherIntroduction to setData, which writes the text.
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
import com.edu.android.daliketang.course.entity.experiencedetail.TeacherIntroduction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TeacherIntroductionView extends RelativeLayout {

    /**
     * Patch hook; a supported proxy call makes the method return before its body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView introductionText;

    public TeacherIntroductionView(Context context) {
        super(context);
        initView(context);

    }

    private void initView(Context context){
        if(PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 5822).isSupported){
            return;
        }
        // Inflates into this view, so the layout must contain R.id.introduction.
        inflate(context, R.layout.course_experience_view_detail_teacher_introduction, this);
        introductionText = findViewById(R.id.introduction);
    }

    public void setData(TeacherIntroduction data){
        if(PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 5823).isSupported){
            return;
        }
        // A null or empty introduction leaves the text view unchanged, so a reused row keeps
        // whatever text it showed before.
        if(!TextUtils.isEmpty(data.getIntroduction())){
            introductionText.setText(data.getIntroduction());

        }
    }

    /**
     * 老师简介的adapter
     */
    public static class IntroductionAdapter extends ViewBinder<TeacherIntroduction> {
        public static ChangeQuickRedirect patchRedirect;

        public IntroductionAdapter(int itemType) {
            super(itemType);
        }

        @Override
        public void bind(@NonNull TeacherIntroduction data, @NonNull ViewHolder holder) {
            if(PatchProxy.proxy(new Object[]{data, holder}, this, patchRedirect, false, 5824).isSupported){
                return;
            }
            // The cast holds because createItemView below builds every row as a
            // TeacherIntroductionView.
            TeacherIntroductionView introductionView = (TeacherIntroductionView) holder.itemView;
            introductionView.setData(data);
        }

        @Override
        public View createItemView(ViewGroup parent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 5825);
            if(proxyResult.isSupported){
                return (View) proxyResult.result;
            }
            // Each row is a new view built with the parent's context, which inflates its own
            // layout in the constructor.
            return new TeacherIntroductionView(parent.getContext());
        }
    }
}
