/*
 * Lets the user rename their account. The field starts disabled and grey, and initData asks the
 * server whether a change is allowed before the field, its clear icon and the host's right-hand
 * submit text are enabled. allowChangeName, set from that reply, gates the submit button inside
 * the text watcher. The watcher also strips leading spaces and collapses runs of whitespace as the
 * user types. Submitting sends the field text, and a successful reply either shows a server dialog
 * or saves the name to the account module and closes the activity. Both requests keep their
 * Disposable so that onDestroy can cancel them.
 */
package com.edu.android.daliketang.mine.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.common.utility.ToastUtils;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.helper.NetHelper;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.daliketang.mine.IMineApi;
import com.edu.android.daliketang.mine.R;
import com.edu.android.daliketang.mine.bean.ModifyTipsResponse;
import com.edu.android.daliketang.mine.bean.WebDialogResponse;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ProfileEditNameFragment extends BaseFragment {

    private static final String TAG = "ProfileEditNameFragment";
    private EditText mNameET;
    private ImageView mNameDelIV;
    private TextView mSubmitTV;
    private TextView mDescTV;
    private Disposable mSubmitNewDisposable;
    /**
     * False until the last-change-time check succeeds with allowModify. The text watcher and
     * initView read it, so typing cannot enable submit before the server answers yes.
     */
    private boolean allowChangeName = false;
    private Disposable mCheckLastUpdateTimeDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mine_edit_name_fragment, container, false);
        mNameET = root.findViewById(R.id.name_edit);
        // Grey while editing is off; onCheckUpdateTimeSuccess switches to the darker colour only
        // when a change is allowed.
        mNameET.setTextColor(Color.parseColor("#999999"));
        mNameDelIV = root.findViewById(R.id.name_edit_del);
        mDescTV = root.findViewById(R.id.name_edit_desc);

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            // The submit control is the host's right-hand text view, so it stays null when the
            // host is not a BaseActivity.
            mSubmitTV = ((BaseActivity) activity).getRightTextView();
            mSubmitTV.setEnabled(false);
        }
        mNameDelIV.setVisibility(View.GONE);
        mNameET.setEnabled(false);
        return root;
    }

    @Override
    public void initView() {
        // If this runs before the change-time reply, allowChangeName is still false and the clear
        // icon stays GONE. Once a change is allowed, INVISIBLE keeps the icon's layout space while
        // the field is empty.
        mNameET.setText(ModuleLocator.getInstance(AccountDepend.class).getUserName());

        if (!allowChangeName) {
            mNameDelIV.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(mNameET.getText().toString())) {
            mNameDelIV.setVisibility(View.INVISIBLE);
        } else {
            mNameDelIV.setVisibility(View.VISIBLE);
        }

        mNameET.setSelection(mNameET.getText().length());
        mNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "  Tom   Lee " loses its two leading spaces to become "Tom   Lee ",
                // then the run of three spaces collapses to one, giving "Tom Lee ". A single
                // trailing space or a lone tab is kept.
                String str = mNameET.getText().toString();
                String trim = str;
                while (trim.startsWith(" ")){
                    trim = trim.substring(1);
                }
                final String stringReplace = trim.replaceAll("\\s{2,}", " ");
                // setText re-enters afterTextChanged. The second pass finds the text already
                // normalised, so this comparison ends the recursion after one extra call.
                if (!TextUtils.equals(stringReplace, str)) {
                    mNameET.setText(stringReplace);
                    // Any Throwable from moving the cursor is swallowed, leaving the cursor
                    // wherever setText placed it.
                    try {
                        mNameET.setSelection(stringReplace.length());
                    } catch (Throwable t) {
                    }
                }

                // Blank text always disables submit, but non-blank text enables it only when
                // allowChangeName is true; otherwise the button keeps its previous state.
                if (TextUtils.isEmpty(stringReplace.trim())) {
                    mSubmitTV.setEnabled(false);
                } else if (allowChangeName) {
                    mSubmitTV.setEnabled(true);
                }

                if (TextUtils.isEmpty(mNameET.getText().toString())) {
                    mNameDelIV.setVisibility(View.INVISIBLE);
                } else {
                    mNameDelIV.setVisibility(View.VISIBLE);
                }
            }
        });

        if (mSubmitTV != null) {
            mSubmitTV.setOnClickListener(v -> submitNewName());
        }

        mNameDelIV.setOnClickListener(v -> {
            // Clearing goes through the watcher above, which disables submit and makes the icon
            // INVISIBLE.
            mNameET.setText("");
        });
    }

    private void submitNewName() {
        // Disabled first to block repeat taps while a request is in flight. The blank check,
        // onError and handleResult each re-enable it when the view is still valid.
        mSubmitTV.setEnabled(false);
        if (TextUtils.isEmpty(mNameET.getText().toString().trim())) {
            mSubmitTV.setEnabled(true);
            ToastUtils.showToast(getActivity(), "请输入至少一个字符");
            return;
        }

        // The untrimmed field text is sent, so a single trailing space kept by the watcher goes to
        // the server too; trim is used only for the blank check above.
        ApiServiceHolder.getInstance().getService(IMineApi.class)
                .updateName(mNameET.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<WebDialogResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy can dispose it; a later submit overwrites it with
                        // the newest request.
                        mSubmitNewDisposable = d;
                    }

                    @Override
                    public void onSuccess(WebDialogResponse httpBaseResponse) {
                        handleResult(httpBaseResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewValid()) {
                            return;
                        }
                        mSubmitTV.setEnabled(true);
                        onModifyNameError("");
                    }

                    // Same precedence as the avatar upload: a server dialog replaces the normal
                    // success path. The name is then not saved locally, and the activity closes
                    // only when the single button is pressed.
                    public void handleResult(WebDialogResponse response) {
                        if (!isViewValid()) {
                            return;
                        }
                        mSubmitTV.setEnabled(true);
                        if (response != null && response.isSuccess()) {
                            if(response.showDialog != null && response.showDialog.show) {
                                CommonDialog dialog = new CommonDialog();
                                dialog.setDialogType(1).setSingleBtnText("我知道了").setOnClickAdapter(
                                        new CommonDialog.ButtonClickAdapter() {
                                            @Override
                                            public void onSingleClick() {
                                                dialog.dismissAllowingStateLoss();
                                                Activity activity = getActivity();
                                                if(activity != null) {
                                                    activity.finish();
                                                }
                                            }
                                        }).setTitle(response.showDialog.content).show(getChildFragmentManager());
                            }else {
                                onModifyNameSuccess();
                            }
                        } else {
                            if (response == null) {
                                onModifyNameError("");
                            } else {
                                onModifyNameError(response.message);
                            }
                        }
                    }
                });
    }

    /**
     * Locks the screen before closing it: submit off, clear icon gone and field disabled. The
     * field text is saved as the new user name when the account module lookup is not null.
     */
    private void onModifyNameSuccess() {
        mSubmitTV.setEnabled(false);
        mNameDelIV.setVisibility(View.GONE);
        mNameET.setEnabled(false);
        AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
        if (accountDepend != null) {
            accountDepend.saveUserName(mNameET.getText().toString());
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void onModifyNameError(String message) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing both requests stops their callbacks. Replies that arrive after the view is
        // torn down but before this point are caught by the isViewValid checks.
        if (mSubmitNewDisposable != null && !mSubmitNewDisposable.isDisposed()) {
            mSubmitNewDisposable.dispose();
        }
        if (mCheckLastUpdateTimeDisposable != null && !mCheckLastUpdateTimeDisposable.isDisposed()) {
            mCheckLastUpdateTimeDisposable.dispose();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without network no request is made, so allowChangeName stays false and the field stays
        // disabled, with no retry here.
        if (!NetHelper.checkNetwork(true)) {
            return;
        }

        ApiServiceHolder.getInstance().getService(IMineApi.class)
                .getLastChangeNameTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ModifyTipsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCheckLastUpdateTimeDisposable = d;
                    }

                    @Override
                    public void onSuccess(ModifyTipsResponse httpBaseResponse) {
                        handleLastChangeTime(httpBaseResponse);
                    }

                    // An error leaves the locked state from onCreateView in place.
                    @Override
                    public void onError(Throwable e) {

                    }

                    public void handleLastChangeTime(ModifyTipsResponse response) {
                        // Only a successful reply reaches onCheckUpdateTimeSuccess. A null or
                        // failed reply goes to onCheckUpdateTimeError, whose body is empty, so the
                        // screen stays locked.
                        if (response != null && response.isSuccess()) {
                            onCheckUpdateTimeSuccess(response);
                        } else {
                            if (response == null) {
                                onCheckUpdateTimeError("");
                            } else {
                                onCheckUpdateTimeError(response.message);
                            }
                        }
                    }
                });
    }

    private void onCheckUpdateTimeSuccess(ModifyTipsResponse response) {
        // Enabling submit here does not look at the text; an empty name is still caught by the
        // trim check in submitNewName. When a change is refused, the field stays disabled from
        // onCreateView.
        allowChangeName = response.allowModify;
        if (response.allowModify) {
            if (mSubmitTV != null){
                mSubmitTV.setEnabled(true);
            }
            mNameDelIV.setVisibility(View.VISIBLE);
            mNameET.setEnabled(true);
            mNameET.setTextColor(Color.parseColor("#222222"));
        } else {
            if (mSubmitTV != null){
                mSubmitTV.setEnabled(false);
            }
            mNameDelIV.setVisibility(View.GONE);
        }
        // The server's modifyTips text is shown whether or not a change is allowed.
        mDescTV.setText(response.modifyTips);
    }

    private void onCheckUpdateTimeError(String message) {

    }
    @Override
    public void initSkin() {

    }
}
