/*
 * A full-screen overlay that downloads one course material image by its id, shows it in a zoomable
 * LargeImageView, and lets the user save it to the system gallery. The constructor inflates the
 * layout, sets up the save button and starts the download. An RxJava chain runs the download on
 * the io scheduler and delivers the result to showImage or showError on the main thread.
 * setViewVisibilities switches among the loading, image and error states. showImage sets imagePath
 * and saveImage reads it. Tapping the overlay or the image hides this whole view.
 */
package com.edu.android.daliketang.mycourse.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.ToastUtils;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.mycourse.R;
import com.edu.android.daliketang.mycourse.watchtrack.ShareImageDownloader;
import com.edu.android.largeimage.LargeImageView;
import com.edu.android.largeimage.decoder.FileRegionDecoderSource;
import com.edu.android.widget.LoadingView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

public class MaterialImageView extends FrameLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String materialId;
    private String courseId;
    private String folderId;
    private String enterFrom;

    private String imagePath = "";
    private LargeImageView largeImageView;
    private LoadingView loadingView;
    private ImageView emptyView;
    private View backView;

    public MaterialImageView(@NonNull Context context, String materialId, String courseId,
            String folderId, String enterFrom) {
        super(context);
        this.materialId = materialId;
        this.courseId = courseId;
        this.folderId = folderId;
        this.enterFrom = enterFrom;
        // A tap on the background calls onClick, which hides the overlay.
        setOnClickListener(this);
        // The layout is inflated with a null parent and then added with MATCH_PARENT in both
        // directions, so it fills this FrameLayout.
        addView(LayoutInflater.from(context).inflate(R.layout.mycourse_fragment_material_image,
                null),
                new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        largeImageView = findViewById(R.id.photoView);
        loadingView = findViewById(R.id.loadingView);
        emptyView = findViewById(R.id.emptyView);
        backView = findViewById(R.id.backView);
        // This call must come after the four findViewById assignments, because setupImageView
        // calls setViewVisibilities, which dereferences all four fields.
        setupImageView(largeImageView);
        // The generic return type of findViewById is inferred as ImageView here. If the view is
        // absent, the result is null, and setupSaveButton returns early.
        setupSaveButton(findViewById(R.id.saveView));
        logEvent("open_picture");
    }

    private void logEvent(String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, this, changeQuickRedirect, false, 13196).isSupported) {
            return;
        }
        // Every event carries the same three keys taken from the constructor arguments. Null
        // values are stored as they are.
        HashMap<String, Object> args = new HashMap<>();
        args.put("course_id", courseId);
        args.put("folder_id", folderId);
        args.put("enter_from", enterFrom);
        TeaEventSender.sendEvent(eventName, args);
    }

    private void setupSaveButton(ImageView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13197).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        // The lambda captures the button so that saveImage can get a Context for the content
        // resolver and for the toasts.
        view.setOnClickListener(v -> saveImage(view, v));
    }

    private void saveImage(ImageView view, View v) {
        if (PatchProxy.proxy(new Object[]{view, v}, this, changeQuickRedirect, false, 13203).isSupported) {
            return;
        }
        // imagePath is set only by showImage. Before a successful download, decodeFile returns
        // null and the exception that follows is caught here and printed, with a failure toast.
        try {
            File file = new File(imagePath);
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(), bitmap,
                    file.getName(), null);
            // The decoded bitmap is not used again after insertImage, so its memory is released
            // here.
            bitmap.recycle();
            // The save event and the success toast run only if decoding and inserting both
            // finished without throwing.
            logEvent("save_picture");
            ToastUtils.showToast(view.getContext(), "已保存到系统相册");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(view.getContext(), "保存失败");
        }
    }

    private void setupImageView(LargeImageView imageView) {
        if (PatchProxy.proxy(new Object[]{imageView}, this, changeQuickRedirect, false, 13198).isSupported) {
            return;
        }
        if (imageView == null) {
            return;
        }
        // Fixed zoom limits regardless of image size
        imageView.setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
            @Override
            public float getMaxScale(LargeImageView largeImageView, int bw, int bh, float scale) {
                return 3;
            }

            @Override
            public float getMinScale(LargeImageView largeImageView, int bw, int bh, float scale) {
                return 1f;
            }

        });
        // A tap on the image hides the overlay, the same as a tap on the background.
        imageView.setOnClickListener(this);
        // Loading state: the spinner and back view are shown and the image and error views are
        // hidden before the request is made.
        setViewVisibilities(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        // Both subscriber callbacks run on the main thread because of observeOn, so they can
        // change view visibility directly.
        ShareImageDownloader.INSTANCE.downloadImage(materialId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) path -> showImage(imageView, path),
                        (Consumer<Throwable>) err -> showError(imageView, err));
    }

    private void showImage(LargeImageView imageView, String path) throws Exception {
        if (PatchProxy.proxy(new Object[]{imageView, path}, this, changeQuickRedirect, false, 13202).isSupported) {
            return;
        }
        // Image state: only the large image view is visible, and the back view is hidden as well.
        setViewVisibilities(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        // The path is stored before setImage is called, so a save uses the file that is being
        // shown.
        imagePath = path;
        imageView.setImage(new FileRegionDecoderSource(path));
    }

    private void showError(LargeImageView imageView, Throwable err) throws Exception {
        if (PatchProxy.proxy(new Object[]{imageView, err}, this, changeQuickRedirect, false, 13201).isSupported) {
            return;
        }
        // Error state: the error image and back view are visible. The large image still gets the
        // network-error drawable, although it is set to GONE.
        setViewVisibilities(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        imageView.setImage(R.drawable.ic_network_error);
    }

    /**
     * The arguments are View visibility constants in a fixed order: large image, loading spinner,
     * error image, back view.
     */
    private void setViewVisibilities(int largeImage, int loading, int error, int back) {
        if (PatchProxy.proxy(new Object[]{largeImage, loading, error, back}, this, changeQuickRedirect, false, 13199).isSupported) {
            return;
        }
        largeImageView.setVisibility(largeImage);
        loadingView.setVisibility(loading);
        emptyView.setVisibility(error);
        backView.setVisibility(back);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13200).isSupported) {
            return;
        }
        // The view is hidden, not removed from its parent. It keeps its loaded image and its
        // imagePath.
        setVisibility(View.GONE);
    }
}
