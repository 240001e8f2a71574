package com.edu.android.daliketang.exam.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.relex.photodraweeview.OnViewTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * A full-screen black overlay showing one zoomable image. Tapping the image hides the overlay.
 */
public class FullScreenPhotoView extends FrameLayout {
   public static ChangeQuickRedirect changeQuickRedirect;
   private Context context;
   private PhotoDraweeView photoView;

   public FullScreenPhotoView(@NonNull Context context) {
      super(context);
      this.init(context);
   }

   public FullScreenPhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.init(context);
   }

   private void init(Context context) {
      if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8581).isSupported) {
         return;
      }
      this.context = context;
      this.setBackgroundColor(-16777216);
      this.photoView = new PhotoDraweeView(context);
      this.photoView.setOnViewTapListener(new OnViewTapListener() {
         public static ChangeQuickRedirect changeQuickRedirect;

         @Override
         public void onViewTap(View view, float x, float y) {
            if (PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 8583).isSupported) {
               return;
            }
            // 8 is GONE. The overlay stays attached and can be shown again.
            FullScreenPhotoView.this.setVisibility(View.GONE);
         }
      });
      // -1 is MATCH_PARENT on both sides, so the photo fills the overlay.
      this.addView(this.photoView, -1, -1);
   }

   public void setUri(String uri) {
      if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 8582).isSupported) {
         return;
      }
      // RGB_565 uses two bytes per pixel instead of four and drops alpha, which cuts memory for
      // large images.
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).setImageDecodeOptions((new ImageDecodeOptionsBuilder()).setBitmapConfig(Bitmap.Config.RGB_565).build()).build();
      // The zoom matrix stays off until an image is set. Then onFinalImageSet or
      // onIntermediateImageSet turns it on with that image's size.
      this.photoView.setEnableDraweeMatrix(false);
      // Passing the current controller lets Fresco reuse it instead of building a new one.
      AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setCallerContext(this.context).setImageRequest(request).setOldController(this.photoView.getController()).setControllerListener(new BaseControllerListener<ImageInfo>() {
         public static ChangeQuickRedirect changeQuickRedirect;

         @Override
         public void onFailure(String id, Throwable throwable) {
            if (PatchProxy.proxy(new Object[]{id, throwable}, this, changeQuickRedirect, false, 8584).isSupported) {
               return;
            }
            super.onFailure(id, throwable);
            // Both failure callbacks switch the zoom matrix off again.
            FullScreenPhotoView.this.photoView.setEnableDraweeMatrix(false);
         }

         @Override
         public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            if (PatchProxy.proxy(new Object[]{id, imageInfo, anim}, this, changeQuickRedirect, false, 8585).isSupported) {
               return;
            }
            super.onFinalImageSet(id, imageInfo, anim);
            FullScreenPhotoView.this.photoView.setEnableDraweeMatrix(true);
            if (imageInfo != null) {
               // Gives the view the real image size so zooming fits it. This is skipped when no
               // image info arrives.
               FullScreenPhotoView.this.photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
         }

         @Override
         public void onIntermediateImageFailed(String id, Throwable throwable) {
            if (PatchProxy.proxy(new Object[]{id, throwable}, this, changeQuickRedirect, false, 8586).isSupported) {
               return;
            }
            super.onIntermediateImageFailed(id, throwable);
            FullScreenPhotoView.this.photoView.setEnableDraweeMatrix(false);
         }

         @Override
         public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            if (PatchProxy.proxy(new Object[]{id, imageInfo}, this, changeQuickRedirect, false, 8587).isSupported) {
               return;
            }
            super.onIntermediateImageSet(id, imageInfo);
            FullScreenPhotoView.this.photoView.setEnableDraweeMatrix(true);
            if (imageInfo != null) {
               FullScreenPhotoView.this.photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
         }
      }).build();
      this.photoView.setController(controller);
   }
}
