package com.edu.android.common.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.edu.android.common.activity.SchemeActivity;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * The app's push service: a push message becomes a notification that opens the message's link through the deep-link
 * entry, or the app when it has none; its image is fetched first.
 */
public class AppMessageShowService extends MessageShowHandlerService {

    @Override
    public Intent buildIntent(Context context, PushMessage pushMessage) {
        Intent intent;
        if (TextUtils.isEmpty(pushMessage.openUrl)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent(context, SchemeActivity.class).setData(Uri.parse(pushMessage.openUrl));
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void loadImage(String bannerUrl, ImageLoadCallback callback) {
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(bannerUrl), null)
                .subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        // Fresco releases the bitmap once this returns; the notification is posted before then.
                        callback.onImageReady(bitmap);
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }
}
