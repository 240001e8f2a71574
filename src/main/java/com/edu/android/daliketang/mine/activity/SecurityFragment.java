/*
 * Builds the account-security page from three MineProfileEditItem rows: phone, password and
 * account closing. onCreateView inflates the layout, binds each row and attaches its click
 * handling. The first two rows build an h call with a route string; the third opens a confirmation
 * CommonDialog. onResume refills the phone text and picks the password title from AccountDepend
 * each time the page comes back, so values changed elsewhere show up. It depends on onCreateView
 * having bound the row fields first.
 */
package com.edu.android.daliketang.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.router.h;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.mine.R;
import com.edu.android.daliketang.mine.uiview.CustomerServiceDialog;
import com.edu.android.daliketang.mine.uiview.MineProfileEditItem;
import com.edu.android.utils.ClickIntervalChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SecurityFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Row views bound in onCreateView and read again in onResume; they are null until the view has
     * been created.
     */
    private MineProfileEditItem mUpdatePhoneView;
    private MineProfileEditItem mChangePasswordView;
    private MineProfileEditItem mLogoutView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 9897);
        if (result.isSupported) {
            return (View) result.result;
        }
        final View rootView = inflater.inflate(R.layout.mine_security_fragment, container, false);

        mUpdatePhoneView = rootView.findViewById(R.id.security_change_phone);
        // Inside these lambdas this is the fragment itself, so the patch check receives the
        // fragment rather than a listener object.
        mUpdatePhoneView.setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9901).isSupported) {
                return;
            }
            // Taps that arrive before the click interval has elapsed stop here, before the event
            // is sent or the route call is made.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return;
            }
            TeaEventSender.sendEvent("change_phone_click");
            h.a(getActivity(), "//mine/motifyPhoneInput")
                    .a();
        });

        mChangePasswordView = rootView.findViewById(R.id.security_change_password);
        // Unlike the phone row, this handler has no click-interval check, so every tap makes the
        // route call.
        mChangePasswordView.setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9900).isSupported) {
                return;
            }
            h.a(getActivity(), "//account/set_password").a();
        });

        mLogoutView = rootView.findViewById(R.id.security_logout);
        mLogoutView.setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9899).isSupported) {
                return;
            }
            // Held in a final local so both button callbacks can dismiss it after acting.
            final CommonDialog dialog = new CommonDialog();
            // Left button continues by passing the webview route with a url and title to h; right
            // button opens CustomerServiceDialog; both call super first and dismiss the dialog
            // last.
            dialog.setDialogType(2)
                    .setLeftBtnText("继续注销")
                    .setRightBtnText("致电客服")
                    .setTitle("确定要注销账号吗？")
                    .setContent("注销后会立即停用，15天后永久删除")
                    .setClose()
                    .setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLeftClick() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9902).isSupported) {
                                return;
                            }
                            super.onLeftClick();
                            // this is the anonymous adapter here, so the fragment's activity is
                            // reached through SecurityFragment.this.
                            h.a(SecurityFragment.this.getActivity(), "//browser/webview")
                                    .a("url", "https://www.vendor.example/close-account")
                                    .a("title", "申请注销账号")
                                    .a();
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9903).isSupported) {
                                return;
                            }
                            super.onRightClick();
                            // requireContext() throws IllegalStateException if the fragment is no
                            // longer attached when the button is pressed.
                            new CustomerServiceDialog(requireContext()).show();

                            dialog.dismiss();
                        }
                    })
                    .show(getFragmentManager());
        });

        return rootView;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initSkin() {

    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9898).isSupported) {
            return;
        }
        super.onResume();

        // When no AccountDepend is registered, neither row is updated and both keep their layout
        // text.
        AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
        if (null != accountDepend) {
            mUpdatePhoneView.setItemDescText(accountDepend.getUserPhone());
            // The title depends on whether the account already has a password: 修改密码 when it does,
            // 设置密码 when it does not.
            if (accountDepend.hasPassword()) {
                mChangePasswordView.setItemTitle("修改密码");
            } else {
                mChangePasswordView.setItemTitle("设置密码");
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

}
