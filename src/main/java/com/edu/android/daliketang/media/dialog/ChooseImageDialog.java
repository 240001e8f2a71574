/*
 * Shows a full-screen panel with camera, album and cancel rows that slides in on show and slides
 * out on dismiss. The camera row requests CAMERA and WRITE_EXTERNAL_STORAGE, checks that storage
 * is mounted, and launches image capture into head/avatar_o.jpeg under request code 10000. The
 * album row requests storage access, first showing an explanation when sourceType is set and the
 * permission is missing, then opens a content picker under 10001. Results arrive in the fragment's
 * onActivityResult, so the capture file and its Uri are kept in static fields that can still be
 * read after the panel is gone.
 */
package com.edu.android.daliketang.media.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.ToastUtils;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.dialog.BaseDialog;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.module.depend.ImagePickerDepend;
import com.edu.android.common.permission.PermissionCallback;
import com.edu.android.common.permission.PermissionManager;
import com.edu.android.daliketang.media.R;
import com.edu.android.utils.FileUriUtils;
import com.edu.android.utils.FileUtil;
import com.edu.android.utils.ResourceUtils;
import com.edu.android.widget.DialogAnimationsKt;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

import kotlin.Unit;

public class ChooseImageDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect; // hotfix
    /**
     * Static, so MediaDependImpl can read the capture target after this dialog is dismissed. All
     * instances share it, and each openCamera call replaces it.
     */
    private static File tempPhotoFile;
    private static Uri photoUri;
    private View targetView;
    private View photoView;
    private View photoLine;
    private View albumView;
    private View cancelView;
    /**
     * Permission requests, activity launches and toasts go through this fragment, so the results
     * arrive in its onActivityResult.
     */
    private Fragment fragment;
    private View.OnClickListener clickListener;
    private boolean showCamera = true;
    /**
     * Optional; every use checks it for null first.
     */
    private ImagePickerDepend.ImageChooseCallback listener;
    private CommonDialog commonDialog;
    /**
     * Selects the storage notice text; a null or empty value skips the notice.
     */
    private String sourceType;

    /**
     * fragment and its activity must be non-null. The activity serves as the dialog context and is
     * used to inflate the layout.
     */
    public ChooseImageDialog(Fragment fragment, boolean showCamera, String sourceType) {
        super(fragment.getActivity(), R.style.Media_Dialog_Fullscreen);

        this.fragment = fragment;
        this.showCamera = showCamera;
        this.sourceType = sourceType;
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.media_choose_dialog_layout, null);
        setContentView(view);

        targetView = view.findViewById(R.id.targetView);
        photoView = view.findViewById(R.id.image_photo);
        photoLine = view.findViewById(R.id.image_photo_line);
        albumView = view.findViewById(R.id.image_album);
        cancelView = view.findViewById(R.id.image_cancel);

        // Taps on the surrounding container close the panel.
        view.findViewById(R.id.container).setOnClickListener(this::onContainerClick);


        // Shared by all three rows. After handling the row it always calls dismiss, so the panel
        // slides out while a permission prompt or picker is opening.
        clickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9495).isSupported) {
                    return;
                }
                int id = view.getId();
                if (id == R.id.image_photo) {
                    // 打开相机
                    PermissionManager.getInstance().requestPermissions(ChooseImageDialog.this.fragment, new String[]{
                            "android.permission.CAMERA",
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                    }, new PermissionCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onGranted() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9496).isSupported) {
                                return;
                            }
                            // Without mounted external storage, a toast is shown and the camera is
                            // not opened.
                            if (!"mounted".equals(Environment.getExternalStorageState())) {
                                ToastUtils.showToast(ChooseImageDialog.this.fragment.getContext(), R.drawable.close_popup_textpage, R.string.media_error_no_sdcard);
                                return;
                            }
                            ChooseImageDialog.this.openCamera();
                        }

                        @Override
                        public void onDenied(String permission) {
                            if (PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 9497).isSupported) {
                                return;
                            }
                            Logger.d("ChooseImageDialog", "onDenied");
                            if (ChooseImageDialog.this.listener != null) {
                                ChooseImageDialog.this.listener.onCameraChosen();
                            }
                        }
                    });
                } else if (id == R.id.image_album) {
                    // 打开相册
                    if (!PermissionManager.getInstance().hasPermission(ChooseImageDialog.this.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")
                            && !TextUtils.isEmpty(sourceType)) {
                        showStorageNotice();
                    } else {
                        requestGalleryPermission();
                    }
                } else if (id == R.id.image_cancel && listener != null) {
                    listener.onAlbumChosen();
                }

                ChooseImageDialog.this.dismiss();
            }
        };
        photoView.setOnClickListener(clickListener);
        albumView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        setOnCancelListener(this::onCancel);

        // With the camera row hidden, the album row becomes the top row and takes the top-corner
        // background. The panel's start offset is 181dp with three rows and 119.5dp with two, a
        // difference of 61.5dp.
        if (showCamera) {
            photoView.setVisibility(View.VISIBLE);
            photoLine.setVisibility(View.VISIBLE);
            if (getContext() != null) {
                albumView.setBackground(getContext().getResources().getDrawable(R.drawable.media_white_corner_top_bg));
            }
            targetView.setTranslationY(ResourceUtils.dpToPx(181f));
        } else {
            photoView.setVisibility(View.GONE);
            photoLine.setVisibility(View.GONE);
            if (getContext() != null) {
                albumView.setBackground(getContext().getResources().getDrawable(R.drawable.media_top_corner_bg));
            }
            targetView.setTranslationY(ResourceUtils.dpToPx(119.5f));
        }
    }

    /**
     * Same listener call as onCancel, but this path also starts the slide-out.
     */
    private void onContainerClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9490).isSupported) {
            return;
        }
        ChooseImageDialog.this.dismiss();
        if (listener != null) {
            listener.onAlbumChosen();
        }
    }

    /**
     * Runs when the dialog is cancelled, for example by back press. The dialog is already closing,
     * so this only notifies the listener.
     */
    private void onCancel(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 9489).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onAlbumChosen();
        }
    }


    /**
     * 显示存储权限使用说明
     */
    private void showStorageNotice() {
        Object proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9481);
        if (((PatchProxyResult) proxy).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(sourceType)) {
            return;
        }
        String noticeStr = "";
        // Only "profile" and "feedback" have texts. Any other value still shows the dialog, with
        // empty content.
        switch (sourceType) {
            case "profile":
                noticeStr = BaseApplication.getInstance().getResources().getString(R.string.media_stroage_profile);
                break;
            case "feedback":
                noticeStr = BaseApplication.getInstance().getResources().getString(R.string.media_stroage_feedback);
                break;
        }
        commonDialog = new CommonDialog();
        commonDialog.setDialogType(1);
        commonDialog.setTitle("设备权限使用说明");
        commonDialog.setContent(noticeStr);
        commonDialog.setSingleBtnText("我知道了");
        // The notice is dismissed before the permission request, so storage access is asked only
        // after the user acknowledges the notice.
        commonDialog.setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9498).isSupported) {
                    return;
                }
                super.onSingleClick();
                commonDialog.dismissAllowingStateLoss();
                ChooseImageDialog.this.requestGalleryPermission();
            }
        });
        // With no activity, the notice is not shown. Because only its button requests the
        // permission, the album is then not opened either.
        if (fragment != null && fragment.getActivity() != null) {
            commonDialog.show(fragment.getActivity().getSupportFragmentManager());
        }
    }

    /**
     * Reached directly from the album row or from the notice button. The picker opens only after
     * the grant and a mounted-storage check.
     */
    private void requestGalleryPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9482).isSupported) {
            return;
        }
        PermissionManager.getInstance().requestPermissions(fragment, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGranted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9499).isSupported) {
                    return;
                }
                if (!"mounted".equals(Environment.getExternalStorageState())) {
                    ToastUtils.showToast(ChooseImageDialog.this.fragment.getContext(), R.drawable.close_popup_textpage, R.string.media_error_no_sdcard);
                    return;
                }
                ChooseImageDialog.this.openGallery();
            }

            @Override
            public void onDenied(String permission) {
                if (PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 9500).isSupported) {
                    return;
                }
                Logger.d("ChooseImageDialog", "onDenied");
                if (ChooseImageDialog.this.listener != null) {
                    ChooseImageDialog.this.listener.onCameraChosen();
                }
            }
        });
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9483).isSupported) {
            return;
        }
        // The call is posted so that the slide-in starts after the dialog's content has been
        // attached and laid out.
        super.show();
        targetView.post(this::animateShow);
    }

    private void animateShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9488).isSupported) {
            return;
        }
        DialogAnimationsKt.slideDialog(targetView, this);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9484).isSupported) {
            return;
        }
        // Replaces the immediate dismissal with a slide-out. The real window dismissal happens in
        // dismissDialog when the animation calls back.
        DialogAnimationsKt.slideDialog(targetView, this, true, this::dismissDialog);
    }

    /**
     * Completion callback for the slide-out. Exceptions from super.dismiss are swallowed, so a
     * failure to dismiss at that later point is ignored.
     */
    private Unit dismissDialog() {
        Object proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9487);
        if (((PatchProxyResult) proxy).isSupported) {
            return (Unit) ((PatchProxyResult) proxy).result;
        }
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
        return null;
    }


    private void openCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9485).isSupported) {
            return;
        }
        //将拍照的图片保存至本地文件
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        // A new capture always replaces the previous one. The old file is deleted so that it
        // exists afterwards only if the camera writes it.
        File folder = FileUtil.getFolder(BaseApplication.getInstance(), "head");
        tempPhotoFile = new File(folder, "avatar_o.jpeg");
        if (tempPhotoFile.exists()) {
            tempPhotoFile.delete();
        }
        // The Uri is stored statically before launch so that getPhotoUri can return it when the
        // result arrives.
        photoUri = FileUriUtils.getFileUri(BaseApplication.getInstance(), tempPhotoFile);

        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        try {
            // Request code 10000 is the one that MediaDependImpl.onActivityResult treats as a
            // camera result and crops.
            fragment.startActivityForResult(getImageByCamera, 10000);
        } catch (Exception e) {
            Logger.e("media", e.toString());
            if (fragment != null && fragment.getContext() != null) {
                ToastUtils.showToast(fragment.getContext(), R.drawable.close_popup_textpage, R.string.media_error_no_camera);
            }
        }
    }

    /**
     * Null until openCamera has run in this process.
     */
    public static Uri getPhotoUri() {
        return photoUri;
    }

    public static File getTempPhotoFile() {
        return tempPhotoFile;
    }

    private void openGallery() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9486).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        try {
            fragment.startActivityForResult(intent, 10001);
        } catch (Exception e) {
            Logger.e("media", e.toString());
            if (fragment != null && fragment.getContext() != null) {
                ToastUtils.showToast(fragment.getContext(), R.drawable.close_popup_textpage, R.string.media_error_no_gallery);
            }
        }
    }

    /**
     * Must be set before a row is clicked; without it, the cancel and denial notifications are
     * skipped.
     */
    public void setListener(ImagePickerDepend.ImageChooseCallback listener) {
        this.listener = listener;
    }
}
