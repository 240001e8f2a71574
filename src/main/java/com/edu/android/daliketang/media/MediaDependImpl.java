/*
 * Implements the image-picker dependency by opening a choose-image dialog and turning the activity
 * results it triggers into a cropped avatar file. Request codes 10000 (camera) and 10001 (gallery)
 * both lead to startCrop. startCrop reserves avatar_n.jpeg in the app folder, stores its path in
 * mAvatarPath and launches a crop that reports back under 10002. That final result returns the
 * stored path, so the caller's fragment must forward its onActivityResult here. Most methods first
 * let PatchProxy supply a result registered for their id, and run their own body only when
 * isSupported is false.
 */
package com.edu.android.daliketang.media;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.module.depend.ImagePickerDepend;
import com.edu.android.daliketang.media.crop.CropRequest;
import com.edu.android.daliketang.media.dialog.ChooseImageDialog;
import com.edu.android.utils.DocumentUriUtils;
import com.edu.android.utils.FileUriUtils;
import com.edu.android.utils.FileUtil;
import com.edu.android.utils.FileUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

@Keep
public class MediaDependImpl implements ImagePickerDepend {
    /**
     * Read by every PatchProxy.proxy call below; when the returned result is not supported, the
     * method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MediaDependImpl";

    /**
     * Path of the crop output reserved by the latest startCrop, or null before any crop has
     * started. It is set on the result thread for 10000 and from an io thread for 10001, and read
     * back for 10002 and by getCurrentCropFile.
     */
    private String mAvatarPath;

    @Override
    public void showChooseDialog(Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 9247).isSupported) {
            return;
        }
        // The dialog's constructor needs the fragment's activity, so nothing is shown for a null
        // or detached fragment.
        if (fragment != null && fragment.getActivity() != null) {
            new ChooseImageDialog(fragment, true, null).show();
        }
    }

    @Override
    public void showChooseDialog(Fragment fragment, boolean showCamera, String sourceType) {
        if (PatchProxy.proxy(new Object[]{fragment, new Byte(showCamera ? (byte) 1 : (byte) 0), sourceType}, this, changeQuickRedirect, false, 9248).isSupported) {
            return;
        }
        if (fragment != null && fragment.getActivity() != null) {
            new ChooseImageDialog(fragment, showCamera, sourceType).show();
        }
    }

    @Override
    public void showChooseDialog(Fragment fragment, ImageChooseCallback callback) {
        if (PatchProxy.proxy(new Object[]{fragment, callback}, this, changeQuickRedirect, false, 9249).isSupported) {
            return;
        }
        if (fragment != null && fragment.getActivity() != null) {
            // The listener is set before show so that the row clicks and a cancel can reach the
            // callback.
            ChooseImageDialog dialog = new ChooseImageDialog(fragment, true, null);
            dialog.setListener(callback);
            dialog.show();
        }
    }

    @Override
    public Uri getImageUri() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9250);
        if (proxy.isSupported) {
            return (Uri) proxy.result;
        }
        // Reads the static Uri that ChooseImageDialog set when it launched the camera; it stays
        // null if the camera was never opened in this process.
        return ChooseImageDialog.getPhotoUri();
    }

    @Override
    public File getTempPhotoFile() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9251);
        if (proxy.isSupported) {
            return (File) proxy.result;
        }
        return ChooseImageDialog.getTempPhotoFile();
    }

    @Override
    public String getCurrentCropFile() {
        // Not routed through PatchProxy. It returns whatever path the last crop reserved, even if
        // that crop then returned a non-OK result.
        return mAvatarPath;
    }

    /**
     * Reserves the crop target and launches the crop, returning the target's absolute path. It
     * returns null when uri is null or when a step throws before the path is set. With isPhoto
     * false, uri is treated as a picked document whose last segment is rewritten into a MediaStore
     * images Uri; with isPhoto true it is used as given.
     */
    public String startCrop(Fragment fragment, Uri uri, boolean isPhoto) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fragment, uri, new Byte(isPhoto ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9252);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (uri == null) {
            return null;
        }
        String photoPath = null;

        try {
            if (!isPhoto) {
                String id = uri.getLastPathSegment();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (!StringUtils.isEmpty(id) && id.contains(":")) {
                        String[] divide = id.split(":");
                        id = divide[1];
                    }
                }

                try {
                    Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // A segment that is not a number leaves uri unchanged, because the parse
                    // failure is swallowed.
                    uri = ContentUris.withAppendedId(contentUri, Long.parseLong(id));
                } catch (Throwable e) {
                }
            }

            File folder = FileUtil.getFolder(BaseApplication.getInstance());
            // Each crop uses this fixed name and overwrites the previous output. Deleting first
            // means the file exists afterwards only if the new crop writes it.
            File targetFile = new File(folder, "avatar_n.jpeg");
            if (targetFile.exists()) {
                targetFile.delete();
            }
            photoPath = targetFile.getAbsolutePath();

            // Below Android O the device's own crop activity is used; from O on, the in-app
            // CropRequest is used. Both report under request code 10002.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                openSystemCrop(fragment, uri, Uri.fromFile(targetFile));
            } else {
                openCustomCrop(fragment, uri, Uri.fromFile(targetFile));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return photoPath;
    }

    private void openCustomCrop(Fragment fragment, Uri uri, Uri targetFileUri) {
        if (PatchProxy.proxy(new Object[]{fragment, uri, targetFileUri}, this, changeQuickRedirect, false, 9253).isSupported) {
            return;
        }
        // Request code 10002 makes onActivityResult hand back mAvatarPath when this crop finishes.
        new CropRequest.Builder(fragment)
                .withCropUri(uri)
                .withTargetSaveUri(targetFileUri)
                .build()
                .startCrop(10002);
    }

    private void openSystemCrop(Fragment fragment, Uri uri, Uri targetFileUri) {
        if (PatchProxy.proxy(new Object[]{fragment, uri, targetFileUri}, this, changeQuickRedirect, false, 9254).isSupported) {
            return;
        }
        // Implicit crop intent. The extras ask for a square 1:1 selection scaled to a 360 x 360
        // JPEG written to targetFileUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // With return-data false, the result comes only through the EXTRA_OUTPUT file, not as a
        // bitmap in the reply.
        intent.putExtra("return-data", false);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //是否保留比例
        intent.putExtra("scale", true);
        //裁剪框
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        //返回结果的宽高
        int outputWidth = 360;
        int outputHeight = 360;
        intent.putExtra("outputX", outputWidth);
        intent.putExtra("outputY", outputHeight);
        //格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        //设置不需要人脸检测
        intent.putExtra("noFaceDetection", true);
        //需要时放大
        intent.putExtra("scaleUpIfNeeded", true);
        // Lets the receiving crop app read the source when it is a content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, targetFileUri);

        if (fragment != null) {
            // Starting fails when no app handles the crop action. The error is only logged, and no
            // 10002 result follows.
            try {
                fragment.startActivityForResult(intent, 10002);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String onActivityResult(final Fragment fragment, final int requestCode, final int resultCode, final Intent data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 9255);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }

        switch (requestCode) {
            case 10000:
                try {
                    // getImageUri reads a static field, so the capture Uri is still available
                    // after the dialog that launched the camera has been dismissed.
                    mAvatarPath = startCrop(fragment, getImageUri(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10001:
                try {
                    data.getData();

                    // File resolution and copying run on an io thread. This branch therefore
                    // returns null at once, and mAvatarPath is set later by startCrop from that
                    // thread.
                    Single.just(1).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void accept(Integer integer) throws Exception {
                            handleImage(integer);
                        }

                        public void handleImage(Integer integer) throws Exception {
                            if (PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false, 9256).isSupported) {
                                return;
                            }
                            // data is captured from the enclosing call. DocumentUriUtils' result
                            // for the picked Uri is used as a filesystem path.
                            File imageFile = new File(DocumentUriUtils.getPath(BaseApplication.getInstance(), data.getData()));
                            if (imageFile.exists()) {
                                Logger.d(TAG, "imageFile " + imageFile.getAbsolutePath());

                                // The image is copied to head/copy_temp.jpg and cropped from
                                // there, replacing the copy from any earlier pick. A missing
                                // source file skips the crop entirely.
                                File copyFile = new File(FileUtil.getFolder(BaseApplication.getInstance(), "head"), "copy_temp.jpg");
                                FileUtils2.copyFile(imageFile.getAbsolutePath(),
                                        copyFile.getAbsolutePath());
                                Logger.d(TAG, "copy to file " + copyFile.getAbsolutePath());

                                Uri realUri = FileUriUtils.getFileUri(BaseApplication.getInstance(), copyFile);
                                mAvatarPath = startCrop(fragment, realUri, true);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.e(TAG, "", e);
                }
                break;
            case 10002:
                try {
                    // Returns the path reserved by the startCrop that launched this crop.
                    return mAvatarPath;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;

        }
        return null;
    }
}
