/*
 * A fragment where the user enters a display name. onCreateView inflates the views and disables
 * submit. initView wires skip, a text watcher that normalises spacing and toggles submit, and the
 * submit click that runs setName. setName sends the trimmed name through IAccountApi.updateName on
 * the io scheduler and handles the result on the main thread. On success it shows the server's
 * dialog, or saves the name and finishes. Each outcome sends a result event. The request's
 * Disposable is kept so onDestroy can cancel it.
 */
package com.edu.android.daliketang.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.n;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.account.R;
import com.edu.android.daliketang.account.api.IAccountApi;
import com.edu.android.daliketang.account.dialog2.ModifyNameResponse;
import com.edu.android.network.exception.ApiServerException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class NameSetFragment extends BaseFragment {

  private TextView mNextTV;
  private EditText mNameET;
  private TextView mSubmitTV;
  /**
   * Set in onSubscribe so that onDestroy can cancel an in-flight updateName request.
   */
  private Disposable mSetNameDisposable;
  /**
   * Robust's patch redirect. PatchProxy consults it at the start of each method here.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public NameSetFragment() {
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
    // When a Robust patch reports isSupported, its result replaces the whole method. Every method
    // in this file starts with this check.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, savedInstanceState}, this, changeQuickRedirect, false, 2964);
    if (proxyResult.isSupported) {
      return (View) proxyResult.result;
    }
    View loginRootView = inflater.inflate(R.layout.account_name_set_fragment, parent, false);
    mNextTV = (TextView) loginRootView.findViewById(R.id.just_skip);
    mNameET = (EditText) loginRootView.findViewById(R.id.set_name_edit);
    mNameET.requestFocus();
    mSubmitTV = (TextView) loginRootView.findViewById(R.id.btn_ok);
    // Submit stays disabled until afterTextChanged sees a name that is not blank.
    mSubmitTV.setEnabled(false);
    return loginRootView;
  }

  @Override
  public void initView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2965).isSupported) {
      return;
    }
    // Skipping finishes the host activity without calling the name API.
    mNextTV.setOnClickListener((view) -> {
      if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2971).isSupported) {
        return;
      }
      Activity activity = getActivity();
      if (activity != null) {
        activity.finish();
      }
    });
    mNameET.addTextChangedListener(new TextWatcher() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 2977).isSupported) {
          return;
        }
        String text = NameSetFragment.this.mNameET.getText().toString();

        // Strip leading spaces and collapse runs of whitespace into a single space.
        String result = text;
        // Removes only space characters from the front. For example, "  Tom   Lee" becomes "Tom
        // Lee", and the collapse below then turns it into "Tom Lee".
        for (; result.startsWith(" "); result = result.substring(1)) {
        }

        result = result.replaceAll("\\s{2,}", " ");
        // setText re-enters afterTextChanged. The second pass finds result equal to text, so the
        // recursion stops after one extra call.
        if (!TextUtils.equals(result, text)) {
          NameSetFragment.this.mNameET.setText(result);

          try {
            // Puts the cursor at the end of the rewritten text. A failure here is only printed.
            NameSetFragment.this.mNameET.setSelection(result.length());
          } catch (Throwable e) {
            e.printStackTrace();
          }
        }

        // Input such as a lone tab survives the stripping above but trims to empty, so it still
        // disables submit.
        if (TextUtils.isEmpty(result.trim())) {
          NameSetFragment.this.mSubmitTV.setEnabled(false);
        } else {
          NameSetFragment.this.mSubmitTV.setEnabled(true);
        }

      }
    });
    mSubmitTV.setOnClickListener((view) -> {
      if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2970).isSupported) {
        return;
      }
      setName();
    });
  }

  private void setName() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2966).isSupported) {
      return;
    }
    showLoadingDialog();
    // The trimmed name is sent. Work runs on the io scheduler and callbacks on the main thread,
    // which the view calls below require.
    ApiServiceHolder.getInstance().getService(IAccountApi.class).updateName(this.mNameET.getText().toString().trim()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ModifyNameResponse>() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onSubscribe(Disposable disposable) {
        if (PatchProxy.proxy(new Object[]{disposable}, this, changeQuickRedirect, false, 2978).isSupported) {
          return;
        }
        NameSetFragment.this.mSetNameDisposable = disposable;
      }

      @Override
      public void onSuccess(ModifyNameResponse modifyNameResponse) {
        if (PatchProxy.proxy(new Object[]{modifyNameResponse}, this, changeQuickRedirect, false, 2979).isSupported) {
          return;
        }
        // The view may be gone when the response arrives. In that case nothing is done, not even
        // dismissing the loading dialog.
        if (!NameSetFragment.this.isViewValid()) {
          return;
        }
        NameSetFragment.this.dismissLoadingDialog();
        if (modifyNameResponse != null && modifyNameResponse.isSuccess()) {

          // When the server asks for a dialog, its content becomes the title, and the activity
          // finishes only after the single button is tapped. This branch neither saves the name
          // locally nor sends the result event.
          if (modifyNameResponse.showDialog != null && modifyNameResponse.showDialog.show) {
            final CommonDialog dialog = new CommonDialog();
            dialog.setDialogType(1).setSingleBtnText("我知道了").setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
              public static ChangeQuickRedirect changeQuickRedirect;

              @Override
              public void onSingleClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2981).isSupported) {
                  return;
                }
                dialog.dismissAllowingStateLoss();
                Activity activity = NameSetFragment.this.getActivity();
                if (activity != null) {
                  activity.finish();
                }

              }
            }).setTitle(modifyNameResponse.showDialog.content).show(NameSetFragment.this.getChildFragmentManager());
          } else {
            // Saves the name locally, sends a success event, then closes the screen.
            NameSetFragment.this.onNameSetSuccess();
            NameSetFragment.this.nameSetEvent(true);
            Activity activity = NameSetFragment.this.getActivity();
            if (activity != null) {
              activity.finish();
            }
          }
        } else {
          // A null or unsuccessful response calls n.a with the context and a fixed message, then
          // records a failed result.
          n.a(NameSetFragment.this.getContext(), "更新失败");
          NameSetFragment.this.dismissLoadingDialog();
          NameSetFragment.this.nameSetEvent(false);
        }

      }

      @Override
      public void onError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 2980).isSupported) {
          return;
        }
        if (!NameSetFragment.this.isViewValid()) {
          return;
        }

        // For an ApiServerException n.a is not called here. Every other error gets the same
        // message as a failed response.
        if (!(throwable instanceof ApiServerException)) {
          n.a(NameSetFragment.this.getContext(), "更新失败");
        }
        NameSetFragment.this.dismissLoadingDialog();
        NameSetFragment.this.nameSetEvent(false);
      }
    });
  }


  private void nameSetEvent(boolean result) {
    // The boolean is boxed as a Byte for the PatchProxy argument array.
    if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2967).isSupported) {
      return;
    }
    Map<String, Object> args = new HashMap<>();
    if (result) {
      args.put("result", "success");
    } else {
      args.put("result", "fail");
    }

    // Sends name_setting_result with result set to success or fail.
    TeaEventSender.sendEvent("name_setting_result", args);
  }


  private void onNameSetSuccess() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2968).isSupported) {
      return;
    }
    // Re-reads and trims the edit text, which matches the value sent to updateName. Nothing is
    // saved when ModuleLocator returns null.
    AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
    if (accountDepend != null) {
      accountDepend.saveUserName(mNameET.getText().toString().trim());
    }
  }

  @Override
  public void initSkin() {

  }

  @Override
  public void initData(Bundle savedInstanceState) {

  }

  @Override
  public void onDestroy() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2969).isSupported) {
      return;
    }
    super.onDestroy();
    // The field is null if setName never ran. Disposing keeps updateName callbacks from running
    // after the fragment is destroyed.
    if (mSetNameDisposable != null) {
      mSetNameDisposable.dispose();
    }
  }
}
