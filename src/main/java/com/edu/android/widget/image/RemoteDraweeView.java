package com.edu.android.widget.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * A drawee that loads a remote or local image by URI or by a prepared image request, remembers
 * the URI it shows, and tells an ImageChangeNotifier listener how each load goes.
 */
public class RemoteDraweeView extends SimpleDraweeView {
    private Uri uri;
    private ImageChangeNotifier notifier;

    public RemoteDraweeView(Context context) {
        super(context);
    }

    public RemoteDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public RemoteDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The listener is told of each later load. With reportProgress, the hierarchy's progress bar
     * image passes the load's progress on to it as well.
     */
    public void setImageChangeListener(boolean reportProgress, ImageChangeNotifier.ImageChangeListener listener) {
        notifier = listener != null ? new ImageChangeNotifier(listener) : null;
        if (reportProgress && notifier != null) {
            getHierarchy().setProgressBarImage(notifier.progressDrawable());
        }
    }

    public void setOnImageChangeListener(ImageChangeNotifier.ImageChangeListener listener) {
        setImageChangeListener(false, listener);
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(String url) {
        setUri(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(notifier)
                .build());
    }

    public void setUri(ImageRequest request) {
        this.uri = request != null ? request.getSourceUri() : null;
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .setControllerListener(notifier)
                .build();
        setController(controller);
    }

    /** Drops the shown image and its controller, so the next setUri loads again. */
    public void reset() {
        setController(null);
        getHierarchy().reset();
    }
}
