/*
 * Shows the signed-in user's avatar in a preview, offers it through a save dialog on long press,
 * and lets the host activity's menu icon open the image picker for a new one. Picker results come
 * back through onActivityResult, which forwards two request codes back to the picker and, on the
 * third, reads the crop file path and passes that file to submitAvatar. submitAvatar reads the
 * file, uploads it on the IO scheduler and handles the reply on the main thread. A reply can bring
 * a server dialog that closes the activity, or a URL that updates the preview and the account
 * module. mAvatarUrl is the shared state: initView sets it from the account module, a successful
 * upload replaces it, and the long-press dialog saves whatever it holds at press time.
 */
package com.edu.android.daliketang.mine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.ToastUtils;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.ImagePickerDepend;
import com.edu.android.daliketang.mine.IMineApi;
import com.edu.android.daliketang.mine.R;
import com.edu.android.daliketang.browser.utils.SaveImageDialog;
import com.edu.android.network.exception.ApiServerException;
import com.edu.android.utils.FileUtils2;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class ProfileEditHeadFragment extends BaseFragment {

    private static final String TAG = "ProfileEditHeadFragment";
    /**
     * Read by the long-press handler when the press happens, so after an upload replaces it, the
     * new URL is the one offered for saving.
     */
    private String mAvatarUrl;
    /**
     * Path of the last crop file reported by the picker; it is only written, in onActivityResult,
     * and submitAvatar gets the File directly.
     */
    private String mPath;
    private SimpleDraweeView mHeadPreview;
    /**
     * Created on the first long press that has a non-empty URL and reused afterwards, with setUrl
     * pointing it at the current mAvatarUrl each time.
     */
    private SaveImageDialog saveImageDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
      
        // The view is inflated without attaching (false) because the fragment manager adds the
        // returned view to container itself.
        View root = inflater.inflate(R.layout.mine_edit_head_fragment, container, false);
        mHeadPreview = root.findViewById(R.id.head_preview);
        return root;
    }

    @Override
    public void initView() {

        FragmentActivity activity = getActivity();
        // The menu icon comes from BaseActivity, so with any other host the picker cannot be
        // opened from this screen.
        if (activity != null && activity instanceof BaseActivity) {
            ImageView menuView = ((BaseActivity) (activity)).getMenuIcon();
            if (menuView != null) {
                menuView.setVisibility(View.VISIBLE);
                // The picker receives this fragment as its host, which matches onActivityResult
                // below forwarding request codes 10000 and 10001 to the same picker.
                menuView.setOnClickListener(v -> ModuleLocator.getInstance(ImagePickerDepend.class)
                        .showChooseDialog(ProfileEditHeadFragment.this, false, "profile"));
            }
        }
        // An empty or null avatar still goes to setImageURI; in that case the long-press handler
        // below does nothing.
        mAvatarUrl = ModuleLocator.getInstance(AccountDepend.class).getUserAvatar();
        mHeadPreview.setImageURI(mAvatarUrl);
        // Returning true consumes the long press only when the dialog was shown; with no avatar
        // URL it returns false and the event is not consumed.
        mHeadPreview.setOnLongClickListener(v -> {
            if(!TextUtils.isEmpty(mAvatarUrl)) {
                if(saveImageDialog == null) {
                    saveImageDialog = new SaveImageDialog(getActivity());
                }
                saveImageDialog.setUrl(mAvatarUrl);
                saveImageDialog.show();
                return true;
            }
            return false;
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code, including the crop
        // code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // handled by the image picker
                case 10000:
                case 10001:
                    ModuleLocator.getInstance(ImagePickerDepend.class).onActivityResult(ProfileEditHeadFragment.this,
                            requestCode, resultCode, data);
                    break;
                // cropped image is ready for upload
                case 10002:
                    // The crop path is read from the picker, not from data. An empty path, or a
                    // path whose file does not exist, ends here with no upload and no message.
                    mPath = ModuleLocator.getInstance(ImagePickerDepend.class).getCurrentCropFile();

                    if (TextUtils.isEmpty(mPath)) {
                        return;
                    }
                    File targetFile = new File(mPath);
                    if (targetFile.exists()) {
                        submitAvatar(targetFile);
                    }
                    break;
                default:
                    break;
            }
        }
    }




    @Override
    public void initSkin() {

    }

    /**
     * An empty msg falls back to the update_head_error string; any other text is shown as given.
     * Nothing is shown once the fragment is detached, and runOnUiThread runs the toast at once
     * when called on the main thread, as it is from submitAvatar's callbacks.
     */
    private void showUpdateError(String msg) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(activity,
                        getContext().getString(R.string.update_head_error));
            } else {
                ToastUtils.showToast(activity, msg);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void submitAvatar(File targetFile) {
        // A null or missing file returns silently, so no request is made and no toast is shown.
        if (targetFile == null || !targetFile.exists()) {
            return;
        }

        try {
            // The whole file is read into memory. A read failure lands in the IOException handler,
            // which only logs and shows the user nothing.
            byte[] avatarBytes = FileUtils2.readFileBytes(targetFile);
            com.bytedance.retrofit2.d.e filePart = new com.bytedance.retrofit2.d.e("", avatarBytes, targetFile.getName());
            // The request runs on the IO scheduler and both lambdas run on the main thread, so
            // they can touch views directly. The Disposable returned by subscribe is not kept,
            // which is what the CheckResult suppression covers.
            ApiServiceHolder.getInstance().getService(IMineApi.class).postAvatar(filePart)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((response) -> {
                        // The reply can arrive after the fragment's view is gone; isViewValid
                        // stops all view and dialog work in that case.
                        if (!isViewValid()) {
                            return;
                        }
                        if(response != null && response.isSuccess()) {
                            // A server dialog takes priority over the URL: when showDialog.show is
                            // true, the new URL is neither shown nor saved, and the single button
                            // closes the whole activity.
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
                                // A success reply with an empty URL leaves the preview and the
                                // stored avatar unchanged and shows no message.
                                if(!TextUtils.isEmpty(response.url)) {
                                    mAvatarUrl = response.url;
                                    mHeadPreview.setImageURI(mAvatarUrl);
                                    AccountDepend accountDepend = ModuleLocator.getInstance(AccountDepend.class);
                                    // When the account module lookup returns null, saving is
                                    // skipped but the preview still shows the new URL.
                                    if (accountDepend != null) {
                                        accountDepend.saveUserAvatar(mAvatarUrl);
                                    }
                                }
                            }
                        } else {
                            // A failed reply shows its server message, and a null reply shows the
                            // generic text; an empty message also falls back to the generic text
                            // inside showUpdateError.
                            if (response != null) {
                                showUpdateError(response.message);
                            } else {
                                showUpdateError("");
                            }
                        }
                    }, (error) -> {
                        if (!isViewValid()) {
                            return;
                        }
                        // An ApiServerException shows no toast here; any other error shows the
                        // generic update error.
                        if (!(error instanceof ApiServerException)) {
                            showUpdateError("");
                        }
                    });
        } catch (IOException e) {
            Logger.e(TAG, "", e);
        }
    }

}
