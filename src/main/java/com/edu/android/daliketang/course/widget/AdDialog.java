/*
 * Shows a pop-up ad dialog and offers a static way to prefetch its image. A caller can subscribe
 * to downloadImage to have the image pipeline fetch the encoded bytes, calls setAdInfo with the
 * image URL, jump URL and popup id, and then shows the dialog. onCreate loads the image into the
 * layout and wires two clicks: the close icon sends a close event, and an image tap sends a click
 * event and opens the jump URL. Both clicks then cancel the dialog.
 */
package com.edu.android.daliketang.course.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.edu.android.common.utils.MonitorReporter;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.common.utils.UrlOpener;
import com.edu.android.daliketang.course.R;
import com.edu.android.widget.image.RemoteDraweeView;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Collections;

/**
 * 广告位Dialog
 */
public class AdDialog extends Dialog {

  /**
   * Patch hook checked at the top of most methods here; when the proxy reports a call as
   * supported, the method returns at once, with the proxy's result where it has one, and skips its
   * own body.
   */
  public static ChangeQuickRedirect patchRedirect;
  private String imageUrl;
  private String jumpUrl;
  private String popupId;

  /**
   * Returns a cold Single: nothing is fetched until subscription, and each subscriber starts its
   * own fetch through fetchImage. Success carries a fixed message string rather than the image, so
   * callers learn only whether the download finished.
   */
  public static Single<String> downloadImage(final String popupUrl){
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{popupUrl}, null,
        patchRedirect, true, 5622);
    if(proxyResult.isSupported){
      return (Single) proxyResult.result;
    }
    return Single.create(
        (SingleOnSubscribe<String>) emitter -> fetchImage(popupUrl, emitter));
  }

  /**
   * Asks the image pipeline for the encoded bytes at the URL and forwards the outcome to the
   * emitter: a new result becomes success and a failure becomes an error. The UI-thread immediate
   * executor runs the callbacks on the main thread, inline if already there.
   */
  private static void fetchImage(String popupIconUrl, final SingleEmitter emitter) throws Exception {
    if(PatchProxy.proxy(new Object[]{popupIconUrl, emitter}, null,
        patchRedirect, true, 5626).isSupported){
      return;
    }
    com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchEncodedImage(ImageRequestBuilder.newBuilderWithSource(Uri.parse(popupIconUrl)).build(), null)
        .subscribe(new com.facebook.datasource.BaseDataSubscriber<com.facebook.common.references.CloseableReference<PooledByteBuffer>>() {
      @Override
      protected void onNewResultImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<PooledByteBuffer>> dataSource) {
        if(PatchProxy.proxy(new Object[]{dataSource}, this,
            patchRedirect, false, 5627).isSupported){
          return;
        }
        emitter.onSuccess("download img succ");
      }

      @Override
      protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<PooledByteBuffer>> dataSource) {
        if(PatchProxy.proxy(new Object[]{dataSource}, this,
            patchRedirect, false, 5628).isSupported){
          return;
        }
        emitter.onError(new Exception("download img error"));
      }
    }, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
  }

  /**
   * Call this before the dialog is first shown, because onCreate runs on the first show and reads
   * imageUrl there; the click handlers read jumpUrl and popupId later.
   */
  public void setAdInfo(String imageUrl, String jumpUrl, String popupId) {
    this.imageUrl = imageUrl;
    this.jumpUrl = jumpUrl;
    this.popupId = popupId;
  }

  public AdDialog(@NonNull final Context context) {
    super(context);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    if(PatchProxy.proxy(new Object[]{savedInstanceState}, this,
        patchRedirect, false, 5623).isSupported){
      return;
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.course_ad_dialog);
    Window dialogWindow = getWindow();
    if (dialogWindow != null) {
      // A transparent window background leaves only the layout's own drawing visible, without the
      // default dialog background.
      dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    // Touches outside the dialog do not dismiss it, so it closes through the close icon or an
    // image tap.
    setCanceledOnTouchOutside(false);
    // Reports one show under the "sell" category each time onCreate runs.
    MonitorReporter.reportCategory("sell","adDialog_show",
        6);
    findViewById(R.id.ad_icon).setOnClickListener(this::onCloseClick);
    RemoteDraweeView ivAdImg = findViewById(R.id.ad_img);
    ivAdImg.setUri(imageUrl);
    ivAdImg.setOnClickListener(this::onImageClick);
  }

  private void onCloseClick(View view) {
    if(PatchProxy.proxy(new Object[]{view}, this,
        patchRedirect, false, 5625).isSupported){
      return;
    }
    // The event carries popupId under launch_screen_popup_id before the dialog is cancelled.
    TeaEventSender.sendEvent("launch_screen_popup_close", Collections.singletonMap("launch_screen_popup_id", popupId));
    cancel();
  }

  private void onImageClick(View view) {
    if(PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 5624).isSupported){
      return;
    }
    TeaEventSender.sendEvent("launch_screen_popup_click", Collections.singletonMap("launch_screen_popup_id", popupId));
    Bundle bundle = new Bundle();
    bundle.putString("enter_from", "ad");
    // Tags the navigation with enter_from set to "ad", then dismisses the dialog.
    UrlOpener.openUrl(jumpUrl, bundle);
    cancel();
  }
}
