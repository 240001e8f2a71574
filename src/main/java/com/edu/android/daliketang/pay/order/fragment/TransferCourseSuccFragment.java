/*
 * Shows the screen after a course transfer, filling the teacher and shipping messages from the
 * host activity's intent. initView chooses the single button's behaviour from the hasTutorTeacher
 * extra: either copy the WeChat id and, when WeChat can be launched, ask for confirmation through
 * a CommonDialog before opening it, or open the my-course tab. The confirm dialog is created once,
 * kept in mConfirmDialog and reused on later taps, and its click adapter reads that field to
 * dismiss it.
 */
package com.edu.android.daliketang.pay.order.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.n;
import com.bytedance.router.h;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TransferCourseSuccFragment extends BasePayFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first showConfirmDialog call and reused afterwards.
     */
    private CommonDialog mConfirmDialog;
    private String mWechatId;

    @Override
    public int getContentResId() {
        return R.layout.pay_fragment_transfer_course_succ;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14037).isSupported) {
            return;
        }
        Intent intent = getActivity().getIntent();

        // Missing extras give null strings, which TextView.setText shows as empty text.
        String teacherMessage = intent.getStringExtra("teacherMessage");
        TextView teacherMessageTv = mRootView.findViewById(R.id.teacher_message);
        teacherMessageTv.setText(teacherMessage);

        String expressMessage = intent.getStringExtra("expressMessage");
        TextView expressMessageTv = mRootView.findViewById(R.id.express_message);
        expressMessageTv.setText(expressMessage);

        mWechatId = intent.getStringExtra("wechatId");

        // Defaults to false, so without the extra the button opens the course tab.
        boolean hasTutorTeacher = intent.getBooleanExtra("hasTutorTeacher", false);

        TextView transferSuccBtn = mRootView.findViewById(R.id.transfer_succ_btn);
        if (hasTutorTeacher) {
            transferSuccBtn.setText("复制微信");
            transferSuccBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14041).isSupported) {
                        return;
                    }
                    // The id is copied before the install check, so it is copied even when WeChat
                    // is not installed.
                    ClipboardManager mClipboardManager = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
                    ClipData mClip = ClipData.newPlainText(null, mWechatId);
                    mClipboardManager.setPrimaryClip(mClip);
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (intent != null) {
                        showConfirmDialog();
                    } else {
                        n.a(getActivity(), "请先下载微信");
                    }
                }
            });
        } else {
            transferSuccBtn.setText("查看课程");
            transferSuccBtn.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14039).isSupported) {
                    return;
                }
                h.a(getActivity(), "//launch")
                        .a("mycourseTab", true)
                        .a();
            });
        }

    }

    @Override
    public void initData(final Bundle savedInstanceState) {
    }

    private void showConfirmDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14038).isSupported) {
            return;
        }
        // Returns early while the dialog is showing, so repeated taps don't stack dialogs.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            return;
        }
        if (mConfirmDialog == null) {
            mConfirmDialog = new CommonDialog();
            mConfirmDialog.setCancelable(false);
            mConfirmDialog.setDialogType(2);
            mConfirmDialog.setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
                @Override
                public void onLeftClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14042).isSupported) {
                        return;
                    }
                    super.onLeftClick();

                    // onRightClick also calls this method, so the dismiss after opening WeChat
                    // goes through the same checks.
                    if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                        mConfirmDialog.dismiss();
                    }
                }

                @Override
                public void onRightClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14043).isSupported) {
                        return;
                    }
                    super.onRightClick();

                    // onClick had found a launch intent before the dialog opened, but the lookup
                    // is repeated here at the time of the tap.
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    startActivity(intent);

                    onLeftClick();
                }
            });
        }
        // The texts are set on every call, including when the dialog is reused.
        mConfirmDialog.setTitle("\"小橙子\"想要打开\"微信\"");
        mConfirmDialog.setLeftBtnText("取消");
        mConfirmDialog.setRightBtnText("确定");

        // Pending child transactions run first so isAdded reflects a show committed earlier, which
        // keeps the same dialog fragment from being added twice.
        getChildFragmentManager().executePendingTransactions();
        if (!mConfirmDialog.isAdded()) {
            mConfirmDialog.show(getChildFragmentManager());
        }
    }

}
