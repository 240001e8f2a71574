/*
 * Shows one courseware page as a PDF page rendered into a bitmap sized to this view, with loading
 * and failure states in between. showKeynote ignores a repeat of the current page; loadKeynote
 * records the page and asks KeynoteManager to load it, as a full PDF when the page is playable and
 * as a single page otherwise. The load callback renders into a PdfDrawable backed by a bitmap from
 * Fresco's ImagePipelineFactory, and that bitmap is reused until the view size changes. Results
 * for a page that is no longer current are not drawn, and a failed full-PDF render retries as a
 * single-page load. Progress and numbered error states go to the KeynoteViewListener.
 */
package com.edu.classroom.courseware.keynote.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.edu.android.daliketang.R;
import com.edu.android.daliketang.teach.api.model.KeynotePage;
import com.edu.android.ev.pdf.PdfDrawable;
import com.edu.android.ev.pdf.PdfRenderer;
import com.edu.android.ev.pdf.RgbPdfRenderer;
import com.edu.classroom.courseware.keynote.KeynoteLoader;
import com.edu.classroom.courseware.keynote.KeynoteManager;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.io.File;

public class KeynoteView extends FrameLayout {

  /**
   * The page currently wanted; callbacks compare their own page with it to drop results that
   * arrive after another page was requested.
   */
  private KeynotePage keynotePage;

  private ImageView        imageView;
  private LottieAnimationView loadingView;
  private ImageView        loadFailView;
  private TextView         tipView;
  private PdfDrawable        renderer;
  private CloseableReference<Bitmap>        bitmapRef;
  /**
   * Holds only the latest load callback; each loadPage call replaces it.
   */
  private KeynoteLoader.KeynoteLoadCallback loadCallback;
  private KeynoteViewListener listener;

  /**
   * Set only in onSizeChanged, so both stay 0 until the first layout, and renderPage creates no
   * bitmap while either is 0.
   */
  private int viewWidth;
  private int viewHeight;
  public KeynoteView(Context context) {
    this(context, null);
  }

  public KeynoteView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.courseware_view_keynote, this);
    imageView = findViewById(R.id.keynote_image);
    loadingView = findViewById(R.id.keynote_loading_view);
    loadFailView = findViewById(R.id.keynote_load_fail);
    tipView = findViewById(R.id.keynote_load_tip);
    // The view starts in the loading state before any page is given.
    showLoading();
  }

  /**
   * 显示指定课件页，与当前页相同时不做处理
   */
  public void showKeynote(KeynotePage keynotePage) {
    // A page equal to the current one is ignored even if its earlier attempt failed; a new load
    // always uses the listener set through setKeynoteViewListener.
    if (this.keynotePage != null && this.keynotePage.equals(keynotePage)) {
      return;
    }
    loadKeynote(keynotePage, listener);
  }

  private void loadKeynote(KeynotePage keynotePage,
                           @Nullable final KeynoteViewListener listener) {
    // A null page shows an error tip but leaves the previous keynotePage in place.
    if (keynotePage == null) {
      showErrorTip("当前无课件");
      return;
    }
    this.keynotePage = keynotePage;
    loadPage(keynotePage, keynotePage.isPlayable(), listener);
    Log.d("KeynoteView", "PdfRenderer showKeynote : " + keynotePage.getPageNum());
  }

  private void loadPage(final KeynotePage keynotePage, final boolean isFullPdf, // 是否加载整份pdf
                        @Nullable final KeynoteViewListener listener) {
    // The start of the total-cost measure reported in onRendered; a single-page retry calls
    // loadPage again and so restarts it.
    final long startTime = SystemClock.uptimeMillis();
    loadCallback = new KeynoteLoader.KeynoteLoadCallback() {
      @Override
      public void onLoadSuccess(File file, boolean isFullPdf, long loadCost) {
        // Only the current page is rendered, but onLoaded is reported for a stale page as well.
        if (keynotePage.equals(KeynoteView.this.keynotePage)) {
          renderPage(keynotePage, file.getAbsolutePath(), isFullPdf, listener, startTime);
        }
        if (listener != null) {
          listener.onLoaded(keynotePage.getPageId(), loadCost);
        }
      }

      @Override
      public void onLoadFail(Throwable e) {
        reportError(keynotePage, listener, 2, e); // 2: 加载失败
      }
    };
    KeynoteManager.getInstance().load(keynotePage, isFullPdf, loadCallback);
  }

  private void renderPage(final KeynotePage keynotePage, String path, final boolean isFullPdf,
                          final KeynoteViewListener listener, final long startTime) {
    PdfRenderer pdfRenderer = KeynoteManager.getInstance().getPdfRenderer();

    if (pdfRenderer == null) {
      reportError(keynotePage, listener, 6, // 6: 没有可用的渲染器
          new Exception("pdfRenderer is null"));
      return;
    }

    // The bitmap is reused across pages while bitmapRef is non-null and d() returns true;
    // releaseBitmap clears it, so the next render creates one at the new size.
    if (bitmapRef == null || !bitmapRef.d()) {
      try {
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888; e.g. 1920x1080 needs about 4.1
        // MB instead of 8.3 MB.
        Bitmap.Config config = pdfRenderer instanceof RgbPdfRenderer ? Bitmap.Config.RGB_565 :
            Bitmap.Config.ARGB_8888;
        // Thrown inside the try, so a view without a size yet takes the same path, state 4, as a
        // failed allocation.
        if (viewWidth == 0 || viewHeight == 0){
            throw new Exception("create bitmap fail, width==0 || height==0");
        }
        bitmapRef = ImagePipelineFactory.a().i().createBitmap(viewWidth, viewHeight, config);
        renderer = new PdfDrawable(getResources(), bitmapRef.a());
        imageView.setImageDrawable(renderer);
      } catch (Exception e) {
        System.gc(); // 有异常时手动提醒GC
        reportError(keynotePage, listener, 4, e); // 4: 位图创建失败
        return;
      }
    }

    final long renderStart = SystemClock.uptimeMillis();
    // Full-PDF pages are indexed from zero, so page 5 renders index 4; otherwise index 0 is used.
    final int pageIndex = isFullPdf ? keynotePage.getPageNum() - 1 : 0;
    pdfRenderer.render(path, pageIndex, renderer,
        new PdfRenderer.PdfRenderCallback() {
      @Override
      public void onRenderSuccess() {
        if (keynotePage.equals(KeynoteView.this.keynotePage)) {
          if (listener != null) {
            // renderTime covers loading plus rendering since startTime; renderCost covers only the
            // render since renderStart.
            long renderTime = SystemClock.uptimeMillis() - startTime;
            long renderCost = SystemClock.uptimeMillis() - renderStart;
            listener.onRendered(keynotePage.getPageId(), renderTime, renderCost);
          }
          imageView.setVisibility(VISIBLE);
          loadingView.setVisibility(GONE);
          loadFailView.setVisibility(GONE);
          tipView.setVisibility(GONE);
          imageView.invalidate();
        }
        Log.d("KeynoteView", "PdfRenderer invalidate page: " + pageIndex + " isFullPdf: " + isFullPdf);
      }

      @Override
      public void onRenderFail(Throwable e) { // 整份pdf渲染失败时改为加载单页重试，3: 渲染失败
        // Only a full-PDF failure for the current page is retried: state 3 is reported first, then
        // the page is loaded alone with isFullPdf false. A single-page failure, or one for a stale
        // page, ends in the error tip.
        if (isFullPdf && keynotePage.equals(KeynoteView.this.keynotePage)) {
          if (listener != null) {
            listener.onError(keynotePage.getPageId(), 3, e);
          }
          loadPage(keynotePage, false, listener);
        } else {
          reportError(keynotePage, listener, 3, e);
        }

      }
    });
  }


  private void reportError(KeynotePage keynotePage, KeynoteViewListener listener,
                           int errorState, Throwable e) {
    // The error tip is shown whichever page the error concerns.
    showErrorTip("课件加载失败");
    if (listener != null) {
      listener.onError(keynotePage.getPageId(), errorState, e);
    }
  }

  public void showLoading() {
    imageView.setVisibility(View.INVISIBLE);
    loadingView.setVisibility(View.VISIBLE);
    loadFailView.setVisibility(GONE);
    tipView.setVisibility(View.VISIBLE);
    tipView.setText("课件加载中");
  }

  private void showErrorTip(String tipContent) {
    imageView.setVisibility(View.INVISIBLE);
    loadingView.setVisibility(GONE);
    loadFailView.setVisibility(View.VISIBLE);
    tipView.setVisibility(View.VISIBLE);
    tipView.setText(tipContent);
  }

  public void setKeynoteViewListener(KeynoteViewListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    Log.d("KeynoteView", "onSizeChanged   w:" + w + " h:" + h);
    // Stores the new size and drops the old bitmap, whose dimensions no longer match. It then
    // calls loadKeynote directly, bypassing showKeynote's same-page check, and passes no listener,
    // so size-triggered reloads report nothing.
    viewWidth = w;
    viewHeight = h;
    releaseBitmap();
    if (keynotePage != null) {
      loadKeynote(keynotePage, null);
    }
  }

  public void releaseBitmap() {
    // Passes bitmapRef to CloseableReference.c, then clears both references so renderPage creates
    // a new bitmap next time.
    CloseableReference.c(bitmapRef);
    bitmapRef = null;
    renderer = null;
  }


  /**
   * Receives per-page events keyed by page id; errorState is 2 for a failed load, 3 for a failed
   * render, 4 for a failed bitmap and 6 for a missing renderer.
   */
  public interface KeynoteViewListener {
    void onLoaded(String pageId, long duration);
    void onRendered(String pageId, long totalCost, long renderCost); // totalCost 为从开始加载到渲染完成的耗时
    void onError(String pageId, int errorState, Throwable e);
  }
}
