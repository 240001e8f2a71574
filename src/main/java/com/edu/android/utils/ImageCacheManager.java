/*
 * Downloads images or copies local files into an image_dir folder under the app cache and inserts
 * them into the system image gallery, and reports and clears that folder's size. A single lazily
 * created instance keeps the current request object and RxJava subscription, so each
 * saveImageFromUrl call first releases the previous one. The URL path runs downloadImage on the io
 * scheduler, and its observer inserts the file into MediaStore on success or calls
 * showDownloadFailed on error.
 */
package com.edu.android.utils;

import android.content.Context;
import android.provider.MediaStore;

import androidx.annotation.WorkerThread;

import com.bytedance.frameworks.baselib.network.http.util.c;
import com.bytedance.frameworks.baselib.network.http.util.f;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.edu.android.annotation.CacheAnalysis;
import com.edu.android.annotation.CacheClear;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageCacheManager {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Subscription of the latest download, set in onSubscribe and disposed by cancelPending.
     */
    private Disposable disposable;
    /**
     * Request object of the latest download, passed into RetrofitUtils.a and handed to its a()
     * method by cancelPending.
     */
    private f httpRequest;

    public static ImageCacheManager getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20515);
        return patchProxyResult.isSupported ? (ImageCacheManager) patchProxyResult.result : SingletonHolder.instance;
    }

    private ImageCacheManager() {
    }

    public void saveImageFromUrl(final Context context, final String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, this, patchRedirect, false, 20516).isSupported) {
            return;
        }
        // Must run before httpRequest is replaced, otherwise the previous request and subscription
        // could no longer be reached.
        cancelPending();
        this.httpRequest = new f();
        File file = new File(FileUtil.getCacheDir(context), "image_dir");
        if (!file.exists()) {
            file.mkdirs();
        }
        final String absolutePath = file.getAbsolutePath();
        // The name is the current wall-clock millisecond plus .png; the same name serves as the
        // download target and for the existence check in handleResult, and two saves within one
        // millisecond share it.
        final String fileName = System.currentTimeMillis() + ".png";
        final File imageFile = new File(file, fileName);
        // No observeOn is applied, so downloadImage and every observer callback run on an io
        // scheduler thread.
        Single.create(new SingleOnSubscribe() {
            @Override
            public void subscribe(SingleEmitter singleEmitter) throws Exception {
                ImageCacheManager.this.downloadImage(url, absolutePath, fileName, singleEmitter);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Boolean>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(Boolean bool) {
                handleResult(bool);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (PatchProxy.proxy(new Object[]{disposable}, this, patchRedirect, false, 20526).isSupported) {
                    return;
                }
                ImageCacheManager.this.disposable = disposable;
            }

            public void handleResult(Boolean bool) {
                if (PatchProxy.proxy(new Object[]{bool}, this, patchRedirect, false, 20527).isSupported) {
                    return;
                }
                // Only a true result with the file present on disk leads to the gallery insert; a
                // false result is ignored without calling showDownloadFailed.
                if (bool.booleanValue() && imageFile.exists()) {
                    ImageCacheManager.this.insertImageToGallery(imageFile, context);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, 20528).isSupported) {
                    return;
                }
                // Exceptions from the download, forwarded by downloadImage through the emitter,
                // end here.
                ImageCacheManager.this.showDownloadFailed(context);
            }
        });
    }

    /**
     * The boolean returned by RetrofitUtils.a is emitted as the Single's value, and any exception
     * it throws is emitted as an error instead.
     */
    private void downloadImage(String url, String dirPath, String fileName, SingleEmitter<Boolean> singleEmitter) throws Exception {
        if (PatchProxy.proxy(new Object[]{url, dirPath, fileName, singleEmitter}, this, patchRedirect, false, 20523).isSupported) {
            return;
        }
        try {
            singleEmitter.onSuccess(Boolean.valueOf(RetrofitUtils.a(-1, url, dirPath, "", fileName, new c<String>() {
                @Override
                public void a(int i, String value) {
                }
            }, "key", this.httpRequest, null, null, null)));
        } catch (Exception e) {
            singleEmitter.onError(e);
        }
    }

    @WorkerThread
    public void saveImageToCache(Context context, String sourcePath) throws Exception {
        if (PatchProxy.proxy(new Object[]{context, sourcePath}, this, patchRedirect, false, 20517).isSupported) {
            return;
        }
        File file = new File(FileUtil.getCacheDir(context), "image_dir");
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File targetFile = new File(file, fileName);
        FileUtils2.copyFile(sourcePath, targetFile.getAbsolutePath());
        MediaStore.Images.Media.insertImage(context.getContentResolver(), targetFile.getAbsolutePath(), fileName, (String) null);
    }

    /**
     * Holder idiom: the instance is built on first access from getInstance, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final ImageCacheManager instance = new ImageCacheManager();
    }

    private void insertImageToGallery(File file, Context context) {
        if (PatchProxy.proxy(new Object[]{file, context}, this, patchRedirect, false, 20518).isSupported) {
            return;
        }
        // Exceptions from the insert are printed and swallowed, so the follow-up call to n.a runs
        // only after a successful insert.
        try {
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), (String) null);
                com.bytedance.common.utility.n.a(context, "保存成功");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDownloadFailed(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 20519).isSupported) {
            return;
        }
        com.bytedance.common.utility.n.a(context, "下载失败");
    }

    private void cancelPending() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20520).isSupported) {
            return;
        }
        // Each field is checked for null because both are unset before the first download.
        f request = this.httpRequest;
        if (request != null) {
            request.a();
        }
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @CacheClear
    public static void clearImageCache() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20521).isSupported) {
            return;
        }
        try {
            // Uses the application context from AppContextHolder rather than a caller's context; a
            // missing folder or any exception leaves nothing done.
            File file = new File(FileUtil.getCacheDir(AppContextHolder.appContext), "image_dir");
            if (file.exists()) {
                FileUtils2.deleteFile(file.getAbsolutePath(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @CacheAnalysis
    public static int getImageCacheSize() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20522);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        int i = 0;
        try {
            File file = new File(FileUtil.getCacheDir(AppContextHolder.appContext), "image_dir");
            if (file.exists()) {
                // The folder size is cast to int, so sizes beyond int range are not kept; 0 is
                // returned when the folder is missing or an error occurs.
                i = (int) FileUtils2.getFolderSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }
}
