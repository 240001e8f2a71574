/*
 * Shows a horizontal row of up to three rounded thumbnails for image files the caller supplies,
 * followed by an add button while fewer than three are shown. The list originImagePaths is the
 * only shared state: addOriginPath and removeOriginPath change it and then call refreshImages,
 * which discards every child view and rebuilds the row from the paths whose files currently exist.
 * Each thumbnail's remove button calls back into removeOriginPath, and tapping a thumbnail hands
 * the existing paths and that thumbnail's index to previewImages. The add button adds nothing
 * itself; it forwards the tap to the OnChooseImageListener, and an image appears only once
 * addOriginPath is called.
 */
package com.edu.android.daliketang.mine.uiview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.m;
import com.bytedance.router.h;
import com.edu.android.common.utils.TouchUtils;
import com.edu.android.daliketang.mine.R;
import com.edu.android.utils.DensityUtils;
import com.facebook.drawee.drawable.p;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedbackImageChooseView extends LinearLayout {
    /**
     * Redirect hook read by PatchProxy; in every guarded method, when PatchProxy.isSupport reports
     * a replacement for that method's id, accessDispatch runs instead and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Paths in insertion order, duplicates allowed; paths of missing files stay listed but are
     * filtered out whenever views are built or previewed.
     */
    private List<String> originImagePaths = new ArrayList<>();
    /**
     * Width and height in pixels of every thumbnail and of the add button, computed once from
     * 80.0f by m.b.
     */
    private int imageSize;
    private OnChooseImageListener chooseImageListener;

    public FeedbackImageChooseView(Context context) {
        this(context, null);
    }

    public FeedbackImageChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        this.imageSize = (int) m.b(context, 80.0f);
        // Building the row here means a fresh view already shows the add button alone, since the
        // list starts empty.
        refreshImages();
    }

    public void addOriginPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, quickRedirect, false, 6246, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, quickRedirect, false, 6246, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Logger.d("FeedbackImageChooseView", "addOriginPath path " + path);
        this.originImagePaths.add(path);
        // Each add rebuilds all children, so thumbnails, their listeners and their indices are
        // recreated.
        refreshImages();
    }

    public void removeOriginPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, quickRedirect, false, 6247, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, quickRedirect, false, 6247, new Class[]{String.class}, Void.TYPE);
            return;
        }
        String removePath = null;
        Iterator<String> it = this.originImagePaths.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String filePath = it.next();
            // TextUtils.equals treats two nulls as equal and null against a string as different,
            // and the loop stops at the first match.
            if (TextUtils.equals(filePath, path)) {
                removePath = filePath;
                break;
            }
        }
        // When nothing matched, or the match is null or empty, the list and views stay as they are
        // and no rebuild happens; a path added twice loses only one entry per call.
        if (!TextUtils.isEmpty(removePath)) {
            this.originImagePaths.remove(removePath);
            refreshImages();
        }
    }

    private void setSeletetViewListener(final ImageThumbView thumbView) {
        if (PatchProxy.isSupport(new Object[]{thumbView}, this, quickRedirect, false, 6248, new Class[]{ImageThumbView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{thumbView}, this, quickRedirect, false, 6248, new Class[]{ImageThumbView.class}, Void.TYPE);
            return;
        }
        // Removing through the outer view keeps originImagePaths and the rebuilt row in step; the
        // tapped thumbnail itself is discarded by that rebuild.
        thumbView.setListener(new OnImageRemoveListener() {
            // Each anonymous listener class has its own redirect hook, checked with id 6251 before
            // forwarding.
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onRemove(String path) {
                if (PatchProxy.isSupport(new Object[]{path}, this, quickRedirect, false, 6251, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{path}, this, quickRedirect, false, 6251, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                FeedbackImageChooseView.this.removeOriginPath(path);
            }
        });
        // A tap anywhere on the thumbnail opens the preview at this thumbnail's position.
        thumbView.setOnClickListener(v -> previewImages(thumbView, v));
    }

    private void previewImages(ImageThumbView thumbView, View v) {
        if (PatchProxy.isSupport(new Object[]{thumbView, v}, this, quickRedirect, false, 6250, new Class[]{ImageThumbView.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{thumbView, v}, this, quickRedirect, false, 6250, new Class[]{ImageThumbView.class, View.class}, Void.TYPE);
            return;
        }
        // Copies only the paths whose file exists, in the same order the thumbnails are indexed.
        List<String> existingPaths = new ArrayList<>();
        for (String path : this.originImagePaths) {
            if (new File(path).exists()) {
                existingPaths.add(path);
            }
        }
        String[] urls = existingPaths.toArray(new String[0]);
        // The index lines up only because this filter matches the one in refreshImages: with paths
        // [a, b, c] and a's file missing, both give [b, c], so tapping c (index 1) sends urlList
        // [b, c] and index 1. urlList can hold more than the three paths shown as thumbnails.
        h.a(getContext(), "//media/imagepreview").a("urlList", urls).a("index", thumbView.index).a();
    }

    public void setChooseImageListener(OnChooseImageListener listener) {
        this.chooseImageListener = listener;
    }

    /**
     * Returns the live list, not a copy; changes made through it do not rebuild the row until
     * refreshImages is called.
     */
    public List<String> getOriginImagePath() {
        return this.originImagePaths;
    }

    /**
     * Public so a caller can rebuild after files change on disk; each call first removes all
     * children, so repeated calls never stack views.
     */
    public void refreshImages() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 6249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 6249, new Class[0], Void.TYPE);
            return;
        }
        removeAllViews();
        ArrayList arrayList = new ArrayList();
        for (String path : this.originImagePaths) {
            if (new File(path).exists()) {
                arrayList.add(path);
            }
        }
        // At most three thumbnails; the add button only shows while fewer are present.
        if (arrayList.size() >= 3) {
            // With three or more existing files only the first three get thumbnails and no add
            // button is created; further paths stay in originImagePaths without a thumbnail.
            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    ImageThumbView imageView = new ImageThumbView(getContext(), (String) arrayList.get(i), i);
                    addView(imageView, new LinearLayout.LayoutParams(this.imageSize, this.imageSize));
                    setSeletetViewListener(imageView);
                } else {
                    ImageThumbView imageView2 = new ImageThumbView(getContext(), (String) arrayList.get(i), i);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.imageSize, this.imageSize);
                    // Only thumbnails after the first get a 12.0f-derived left gap, so the row
                    // starts flush at its left edge.
                    params.leftMargin = (int) m.b(getContext(), 12.0f);
                    addView(imageView2, params);
                    setSeletetViewListener(imageView2);
                }
            }
            // Returning here is what leaves out the add button once the row is full.
            return;
        }
        // Fewer than three existing files: one thumbnail each, with index 0, 1 or 2 equal to its
        // position in arrayList.
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            if (i2 == 0) {
                ImageThumbView imageView3 = new ImageThumbView(getContext(), (String) arrayList.get(i2), i2);
                addView(imageView3, new LinearLayout.LayoutParams(this.imageSize, this.imageSize));
                setSeletetViewListener(imageView3);
            } else {
                ImageThumbView thumbView = new ImageThumbView(getContext(), (String) arrayList.get(i2), i2);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(this.imageSize, this.imageSize);
                params2.leftMargin = (int) m.b(getContext(), 12.0f);
                addView(thumbView, params2);
                setSeletetViewListener(thumbView);
            }
        }
        ImageAddView imageAddView = new ImageAddView(getContext());
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(this.imageSize, this.imageSize);
        // The add button gets the gap only when a thumbnail sits before it; with no existing files
        // it is the first and only child.
        if (arrayList.size() > 0) {
            params3.leftMargin = (int) m.b(getContext(), 12.0f);
        }
        addView(imageAddView, params3);
        // chooseImageListener is read at tap time, so a listener set after this rebuild still
        // receives the tap.
        imageAddView.setClickListener(new OnAddClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 6252, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 6252, new Class[0], Void.TYPE);
                } else if (FeedbackImageChooseView.this.chooseImageListener != null) {
                    FeedbackImageChooseView.this.chooseImageListener.onAddImage();
                }
            }
        });
    }

    /**
     * One thumbnail: a rounded image filling the frame with a remove button at its top-right
     * corner; as an inner class it is created only through an outer instance.
     */
    public class ImageThumbView extends FrameLayout {
        public static ChangeQuickRedirect quickRedirect;
        private String imagePath;
        /**
         * Position among the existing files when the row was built; previewImages passes it as the
         * starting index.
         */
        private int index;
        private OnImageRemoveListener listener;

        public ImageThumbView(Context context, String path, int pos) {
            super(context);
            this.imagePath = path;
            initView(context);
            // index is assigned after initView returns; initView does not read it.
            this.index = pos;
        }

        public void setListener(OnImageRemoveListener listener) {
            this.listener = listener;
        }

        private void initView(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 6255, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 6255, new Class[]{Context.class}, Void.TYPE);
                return;
            }
            SimpleDraweeView draweeView = new SimpleDraweeView(context);
            // -1 is MATCH_PARENT, so the image fills the frame that the outer view sizes to
            // imageSize.
            addView(draweeView, new FrameLayout.LayoutParams(-1, -1));
            RoundingParams params = new RoundingParams();
            params.a(m.b(getContext(), 4.0f));
            com.facebook.drawee.generic.a_2 hierarchy = new com.facebook.drawee.generic.b(getContext().getResources()).s();
            hierarchy.a(params);
            hierarchy.a(p.b.d_3);
            draweeView.setHierarchy(hierarchy);
            Uri uri = null;
            File file = new File(this.imagePath);
            // When the file is missing no controller is set and the image stays empty; since
            // refreshImages already skipped missing files, this only matters if the file
            // disappears between that filter and this check.
            if (file.exists()) {
                uri = Uri.fromFile(file);
            }
            // The request is resized to the same 80.0f-derived size used for the view itself.
            int size = (int) m.b(getContext(), 80.0f);
            if (uri != null) {
                draweeView.setController((com.facebook.drawee.backends.pipeline.d) com.facebook.drawee.backends.pipeline.c.a().b(ImageRequestBuilder.a(uri).a(new com.facebook.imagepipeline.common.e(size, size)).b(true).a(true).r()).b(true).i());
            }
            ImageView removeBtn = new ImageView(context);
            removeBtn.setImageResource(R.drawable.mine_select_image_delete);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-2, -2);
            // 53 is Gravity.TOP | Gravity.RIGHT (48 | 5), placing the remove button in the
            // top-right corner; -2 is WRAP_CONTENT.
            params2.gravity = 53;
            addView(removeBtn, params2);
            removeBtn.setOnClickListener(v -> onRemoveClick(v));
            // The remove icon is small, so its tap area is widened by the 20 dp and 10 dp amounts,
            // in the argument order TouchUtils.expandTouchArea takes.
            int largeExpand = DensityUtils.dpToPx(20.0f);
            int smallExpand = DensityUtils.dpToPx(10.0f);
            TouchUtils.expandTouchArea(removeBtn, largeExpand, smallExpand, smallExpand, largeExpand);
        }

        /**
         * Reports this thumbnail's own path rather than its index, so removeOriginPath finds the
         * entry by value.
         */
        private void onRemoveClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 6256, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 6256, new Class[]{View.class}, Void.TYPE);
            } else if (this.listener != null) {
                this.listener.onRemove(this.imagePath);
            }
        }
    }

    /**
     * Add button: a background drawable with a centered icon; only the icon, not the whole frame,
     * receives clicks.
     */
    public class ImageAddView extends FrameLayout {
        public static ChangeQuickRedirect quickRedirect;
        private OnAddClickListener clickListener;

        public ImageAddView(Context context) {
            super(context);
            setBackgroundResource(R.drawable.mine_feedback_add_image);
            initView(context);
        }

        private void setClickListener(OnAddClickListener clickListener) {
            this.clickListener = clickListener;
        }

        private void initView(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 6253, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 6253, new Class[]{Context.class}, Void.TYPE);
                return;
            }
            ImageView imageView = new ImageView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            // 17 is Gravity.CENTER (CENTER_VERTICAL 16 | CENTER_HORIZONTAL 1).
            params.gravity = 17;
            addView(imageView, params);
            imageView.setImageResource(R.drawable.mine_image_select_add);
            imageView.setOnClickListener(v -> onAddClick(v));
            TouchUtils.setupClickable(imageView);
        }

        /**
         * Nothing happens until setClickListener has been called, which refreshImages does right
         * after adding this view.
         */
        private void onAddClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 6254, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 6254, new Class[]{View.class}, Void.TYPE);
            } else if (this.clickListener != null) {
                this.clickListener.onClick();
            }
        }
    }

    /**
     * Implemented by the host to react to the add button; the view only signals the tap.
     */
    public interface OnChooseImageListener {
        void onAddImage();
    }

    /**
     * Receives the file path of the thumbnail whose remove button was tapped.
     */
    public interface OnImageRemoveListener {
        void onRemove(String str);
    }

    /**
     * Bridge from ImageAddView's icon to the outer view's OnChooseImageListener.
     */
    public interface OnAddClickListener {
        void onClick();
    }
}
