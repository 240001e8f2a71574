/*
 * Shows a teacher's introduction and, when there is one, a certificate. setData stores both
 * strings and writes them to whichever views already exist, and initView calls it again with the
 * stored values, so data given before the view is built still appears. The certificate title and
 * text are hidden when the certificate is null or empty.
 */
package com.edu.android.daliketang.course.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edu.android.common.activity.BaseFragment;
import com.edu.android.daliketang.course.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TeacherIntroduceFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewGroup mRootView;
    private TextView tvIntroduce;
    private String introduce;
    private String certificate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4781);
        if (result.isSupported) {
            return (View) result.result;
        }

        // The layout is inflated without attaching it to the container, and setData and initView
        // look up their views in it.
        mRootView = (ViewGroup) inflater.inflate(R.layout.course_fragment_teacher_introduce, container, false);
        return mRootView;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4782).isSupported) {
            return;
        }

        tvIntroduce = mRootView.findViewById(R.id.teacher_introduce);
        // This replays the values stored by any earlier setData call, now that tvIntroduce exists.
        setData(introduce, certificate);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initSkin() {

    }

    public void setData(String introduce, String certificate) {
        if (PatchProxy.proxy(new Object[]{introduce, certificate}, this, changeQuickRedirect, false, 4783).isSupported) {
            return;
        }

        this.introduce = introduce;
        // The introduction text is kept even when no view exists yet, so initView can show it
        // later.
        if (tvIntroduce != null) {
            tvIntroduce.setText(introduce);
        }

        this.certificate = certificate;
        if (mRootView != null) {
            // The title and text share one visibility flag, so they are shown or hidden together.
            boolean visible = !TextUtils.isEmpty(this.certificate);
            mRootView.findViewById(R.id.teacher_certificate_title).setVisibility(visible ? View.VISIBLE : View.GONE);
            TextView view = mRootView.findViewById(R.id.teacher_certificate);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            view.setText(this.certificate);
        }
    }
}
