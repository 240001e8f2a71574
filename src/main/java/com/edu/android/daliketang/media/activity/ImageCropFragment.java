/*
 * Shows the image to crop with Cancel and Confirm buttons and turns the crop outcome into the host
 * activity's result. onCreateView inflates the layout and keeps the three views, and initView
 * wires both buttons to one shared listener. initData reads the options and the source Uri from
 * the fragment arguments and registers this fragment for crop completion. Confirm starts an
 * asynchronous save, and onCropImageComplete later closes the activity, setting RESULT_OK only
 * when the crop succeeded.
 */
package com.edu.android.daliketang.media.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.common.utility.Logger;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.daliketang.media.R;
import com.edu.android.daliketang.media.crop.CropImageOptions;
import com.edu.android.daliketang.media.crop.CropImageView;
import com.edu.android.daliketang.media.crop.CropKeys;
import com.edu.android.utils.ClickIntervalChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ImageCropFragment extends BaseFragment implements CropImageView.OnCropImageCompleteListener {
    private static final String TAG = "ImageCropFragment";
    public static ChangeQuickRedirect changeQuickRedirect;
    private CropImageView cropImageView;
    /**
     * Output settings read on Confirm. Only initData assigns this field, and it stays null when
     * the fragment has no arguments.
     */
    private CropImageOptions options;
    private View mCancel;
    private View mSure;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9265);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }

        View view = inflater.inflate(R.layout.media_image_crop_fragment, container, false);
        mCancel = view.findViewById(R.id.cancel);
        mSure = view.findViewById(R.id.confirm);
        cropImageView = view.findViewById(R.id.crop_imageView);
        return view;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9266).isSupported) {
            return;
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9269).isSupported) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.confirm) {
                    // A click that ClickIntervalChecker judges too soon after the previous one is
                    // dropped, so a quick double tap does not start two saves.
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return;
                    }
                    // Every output setting comes from options. The outcome is delivered later to
                    // onCropImageComplete, not returned here.
                    cropImageView.saveCroppedImageAsync(options.outputUri, options.outputCompressFormat, options.outputCompressQuality, options.outputRequestWidth, options.outputRequestHeight, options.outputRequestSizeOptions);
                } else if (id == R.id.cancel) {
                    FragmentActivity fragmentActivity = getActivity();
                    // There is nothing to close once the activity is gone or already closing.
                    if (fragmentActivity == null || fragmentActivity.isDestroyed() || fragmentActivity.isFinishing()) {
                        return;
                    }
                    fragmentActivity.finish();
                }
            }
        };
        mCancel.setOnClickListener(clickListener);
        mSure.setOnClickListener(clickListener);
    }

    @Override
    public void initSkin() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9267).isSupported) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // set image to wait for cropping
        options = bundle.getParcelable(CropKeys.cropOptionsKey);
        // The options are applied to the view and also kept in the field for the Confirm click.
        cropImageView.setCropImageOptions(options);
        Uri cropImageUri = bundle.getParcelable(CropKeys.cropUriKey);
        cropImageView.setImageUriAsync(cropImageUri);
        // Routes the outcome of saveCroppedImageAsync back to onCropImageComplete.
        cropImageView.setOnCropImageCompleteListener(this);

    }


    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        if (PatchProxy.proxy(new Object[]{view, result}, this, changeQuickRedirect, false, 9268).isSupported) {
            return;
        }
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null || fragmentActivity.isDestroyed() || fragmentActivity.isFinishing()) {
            return;
        }
        // On failure only the error message is logged. The activity still closes, with its result
        // left at the default RESULT_CANCELED.
        if (!result.isSuccessful()) {
            Logger.d(TAG, "裁剪失败:-----" + result.getError().getMessage());
        } else {

            // No data Intent is attached. The only output location given to saveCroppedImageAsync
            // is options.outputUri.
            fragmentActivity.setResult(Activity.RESULT_OK);
        }
        fragmentActivity.finish();
    }
}
