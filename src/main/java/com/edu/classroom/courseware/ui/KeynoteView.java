/*
 * Shows one courseware page at a time inside a frame, either as a bitmap drawn from a fetched file
 * or as a page of an interactive web view. Callers hand pages to showPage, which ignores a repeat
 * of the current page. loadPage then stores the page and waits until onSizeChanged has given a
 * nonzero size. After that it either steps the shared web view to the page's interactive index or
 * fetches the file through KeynoteManager and renders it into a reused bitmap. Successful
 * downloads and renders reach the screen only while their page is still the current one. For
 * interactive pages, a three-second reload and a ten-second watchdog cover a web page that does
 * not finish loading.
 */
package com.edu.classroom.courseware.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.bridge.js.JsBridgeManager;
import com.edu.android.daliketang.R;
import com.edu.android.daliketang.mycourse.courseware.keynote.KeynoteDownloadManager;
import com.edu.android.pdf.BasePdfRenderer;
import com.edu.android.pdf.PageDrawable;
import com.edu.android.pdf.PdfiumPdfRenderer;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.base.log.EventLogger;
import com.edu.classroom.base.monitor.EventMonitor;
import com.edu.classroom.courseware.api.provider.CoursewareLogger;
import com.edu.classroom.courseware.api.provider.entity.InteractionData;
import com.edu.classroom.courseware.api.provider.entity.InteractionEvent;
import com.edu.classroom.courseware.api.provider.entity.KeynotePage;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteFileStore;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteFileType;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteManager;
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoEventSender;
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager;
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteRenderManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import edu.drariza.page.FileType;

import org.json.JSONObject;

/**
 * 显示Keynote
 */
public class KeynoteView extends FrameLayout {

    /**
     * Consulted by the PatchProxy guard at the top of each method and lambda; whenever that guard
     * reports the call as supported, the body below it is skipped and the method returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Listener handed to KeynoteManager for the most recent fetch; each fetchKeynote replaces it,
     * and its closures capture the page and callback of that fetch.
     */
    @Nullable
    private KeynoteDownloadManager.DownloadCallback fileLoadCallback;

    /**
     * Current view size, set only in onSizeChanged; while either value is zero, loadPage stores
     * the page but neither fetches nor renders, and the page bitmap is created with these
     * dimensions.
     */
    private int width;
    private int height;

    private ImageView keynoteImage;
    /**
     * Render target shared by all file pages; renderPdf allocates it lazily and reset sets it to
     * null, so a size change leads to a bitmap of the new size.
     */
    private Bitmap pageBitmap;
    /**
     * Wraps pageBitmap for the image view; for types 2 and 3 a decoded bitmap is swapped into it
     * instead of being drawn into pageBitmap.
     */
    private PageDrawable renderDrawable;
    /**
     * The page most recently requested, assigned before any loading starts; async results compare
     * against it with equals to tell whether they are stale.
     */
    private KeynotePage keynotePage;
    private KeynoteListener listener;
    private TextView tipView;
    private ImageView loadFailView;
    private TextView retryView;
    private LottieAnimationView loadingView;
    /**
     * True from the start of a file fetch until that fetch's success or failure callback runs;
     * interactive pages never set it.
     */
    private boolean loading;

    /**
     * Subscription of the background decode used for types 2 and 3; reset disposes it so a decode
     * that finishes after a size change does not reach the dropped drawable.
     */
    private Disposable renderDisposable;
    /**
     * Created once, on the first interactive page, and kept in the container for every later
     * interactive page; null until then.
     */
    InteractiveWebView webView;
    private JsBridgeHandler bridgeHandler;
    private FrameLayout container;

    /**
     * Interactive index most recently requested through jumpDynamicKeynoteToPage, or -1 before any
     * request.
     */
    private int targetIndex = -1;
    /**
     * Interactive index the web page last reported as reached successfully; resumeLoading re-sends
     * the jump while this differs from targetIndex.
     */
    private int loadedIndex = -1;
    /**
     * Ten-second watchdog on an interactive page load; at most one is live, and it ends when
     * reloadSubject emits true or when its timeout fires.
     */
    private Disposable reloadDisposable;
    private PublishSubject<Boolean> reloadSubject;
    /**
     * Holds the delayed reload timers; disposed only in reset, when the activity is finishing.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Used to move renderer callbacks onto the main thread before they touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The shown page's file was fetched again after a failed render; a second failure shows the error. */
    private boolean renderRetried;

    public KeynoteView(Context context) {
        this(context, null);
    }

    /**
     * Binds the child views from the inflated layout and starts in the loading state, since
     * nothing can render before onSizeChanged supplies a size.
     */
    public KeynoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.courseware_view_keynote, this);

        container = findViewById(R.id.interact_container);
        keynoteImage = findViewById(R.id.keynote_image);
        loadingView = findViewById(R.id.keynote_loading_view);
        loadFailView = findViewById(R.id.keynote_load_fail);
        tipView = findViewById(R.id.keynote_load_tip);
        retryView = findViewById(R.id.keynote_retry);
        retryView.setOnClickListener(this::onRetryClick);
        showLoading();
    }

    /**
     * Retries the current page. It calls loadPage directly because showPage would drop the same
     * page as a repeat, and it passes false for the loading view since showLoading has just shown
     * it.
     */
    private void onRetryClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13524, new Class[]{View.class},
                Void.TYPE).isSupported) {
            return;
        }

        showLoading();
        // For an interactive page, the bridge is reset and the web page is loaded again from its
        // URL before loadPage jumps to the page's index.
        if (keynotePage != null && keynotePage.getPageType() == FileType.FileTypeInteractive) {
            webView.getInteractiveBridge().reset();
            webView.loadUrl(LegoParamsManager.INSTANCE.buildUrl(keynotePage.interactiveUrl, keynotePage.interactiveIndex, false));
        }
        loadPage(keynotePage, listener, false);
    }

    public KeynotePage getKeynotePage() {
        return this.keynotePage;
    }

    /**
     * Shows a page with resetView true, so loadPage may show the loading view while the size is
     * still unknown.
     */
    public void showPage(KeynotePage page) {
        if (PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, 13496,
                new Class[]{KeynotePage.class},
                Void.TYPE).isSupported) {
            return;
        }
        showPage(page, true);
    }

    /**
     * 显示翻页
     *
     * @param keynotePage 翻页数据
     * @param resetView   是否重置状态
     */
    public void showPage(KeynotePage keynotePage, boolean resetView) {
        if (PatchProxy.proxy(new Object[]{keynotePage, new Byte(resetView ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 13497,
                new Class[]{KeynotePage.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A page equal to the current one is ignored, so repeated page messages do not restart a
        // fetch or render; clearKeynotePage followed by showPage, or the retry button, reloads the
        // same page.
        if (this.keynotePage != null && this.keynotePage.equals(keynotePage)) {
            return;
        }
        // Without a reset, the loading and error views are hidden while the content views keep
        // their current visibility until the new page arrives.
        if (!resetView) {
            hideStatusViews();
        }
        loadPage(keynotePage, listener, resetView);
    }

    /**
     * Central load step. It stops media of the page being left, records the new page, clears the
     * one-time render retry, then branches on page type: interactive pages go through
     * showWebKeynote, all others through fetchKeynote and renderPdf.
     */
    private void loadPage(KeynotePage keynotePage, @Nullable KeynoteListener listener, boolean showLoadingView) {
        if (PatchProxy
                .proxy(new Object[]{keynotePage, listener, new Byte(showLoadingView ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, 13498,
                        new Class[]{KeynotePage.class, KeynoteListener.class, boolean.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        // Runs before keynotePage is replaced, so the stop message names the outgoing page's
        // interactive index.
        stopMedia();
        this.keynotePage = keynotePage;
        renderRetried = false;

        // Without a size no bitmap can be made; the page is kept so onSizeChanged can load it
        // later.
        if (width == 0 || height == 0) {
            if (showLoadingView) {
                showLoading();
            }
            return;
        }

        // A null page is checked only after the size check, so an unsized view shows loading
        // rather than this error.
        if (keynotePage == null) {
            showError("课件加载失败，请重试");
            return;
        }

        if (listener != null) {
            listener.onShowPage(keynotePage);
        }

        if (keynotePage.getPageType() == FileType.FileTypeInteractive) {
            // A page lacking its own URL borrows the data URL from the manager's interactive info;
            // if neither exists, an error is logged and the status views stay as they were.
            if (keynotePage.interactiveUrl == null && KeynoteManager.getInstance().getInteractiveInfo() != null) {
                keynotePage.interactiveUrl = KeynoteManager.getInstance().getInteractiveInfo().dataUrl;
            }

            if (keynotePage.interactiveUrl != null) {
                showWebKeynote(keynotePage, listener);
            } else {
                CoursewareLogger.INSTANCE.e("show interactive keynote ,but no interactive data url", null, null);
            }
        } else {
            // checkDisk is passed as true only when the page is cacheable and not yet in the
            // manager's cache. For example, a cacheable page seen for the first time gives
            // onlyCalledOnce false and so checkDisk true, while an uncacheable or already cached
            // page gives false.
            boolean onlyCalledOnce = !keynotePage.isCacheable() || KeynoteManager.getInstance().isCached(keynotePage);
            fetchKeynote(keynotePage, !onlyCalledOnce, false, listener);
        }

        CoursewareLogger.INSTANCE.i("showKeynote : keynotenum " + keynotePage.getPageNum(), null);
    }

    /**
     * The web view is built the first time an interactive page is shown and reused after that;
     * touches are turned off and a JsBridgeHandler for this view becomes the bridge listener. The
     * web content is made visible right away, before the web page confirms the jump.
     */
    private void showWebKeynote(KeynotePage keynotePage, @Nullable KeynoteLoadCallback callback) {
        if (PatchProxy.proxy(new Object[]{keynotePage, callback}, this, changeQuickRedirect, false, 13499,
                new Class[]{KeynotePage.class, KeynoteLoadCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        CoursewareLogger.INSTANCE.d("showWebKeynote index " + keynotePage.interactiveIndex);
        if (container.getChildCount() == 0) {
            webView = (InteractiveWebView) InteractiveViewFactory.INSTANCE
                    .create(getContext(), keynotePage.interactiveUrl).getFirst();
            webView.setCanTouch(false);
            container.addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            bridgeHandler = new JsBridgeHandler(this);
            webView.getInteractiveBridge().setListener(bridgeHandler);
        }

        jumpDynamicKeynoteToPage(keynotePage.interactiveIndex);
        showContent(false);
    }

    /**
     * Asks the interactive page to stop media at the current interactive index. It does nothing
     * for other page types, without a page, or before the web view exists, and JSON errors are
     * dropped.
     */
    public void stopMedia() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13500, new Class[]{},
                Void.TYPE).isSupported) {
            return;
        }
        if (keynotePage == null) {
            return;
        }
        if (keynotePage.getPageType() == FileType.FileTypeInteractive && webView != null) {
            try {
                JSONObject msg = new JSONObject();
                msg.put("type", "media_control");
                JSONObject data = new JSONObject();
                msg.put("data", data);
                data.put("page_index", keynotePage.interactiveIndex);
                data.put("type", "stop");
                LegoEventSender.sendEvent("app.onInteractive", msg, webView);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Sends the same media_control message as stopMedia, with type resume when playing is true and
     * pause otherwise.
     */
    public void setMediaPlaying(boolean playing) {
        if (PatchProxy.proxy(new Object[]{new Byte(playing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                13501, new Class[]{boolean.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (keynotePage == null) {
            return;
        }
        if (keynotePage.getPageType() == FileType.FileTypeInteractive && webView != null) {
            try {
                JSONObject msg = new JSONObject();
                msg.put("type", "media_control");
                JSONObject data = new JSONObject();
                msg.put("data", data);
                data.put("page_index", keynotePage.interactiveIndex);
                if (playing) {
                    data.put("type", "resume");
                } else {
                    data.put("type", "pause");
                }
                LegoEventSender.sendEvent("app.onInteractive", msg, webView);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Forwards raw data to the bridge handler; the call is ignored until the first interactive
     * page has created that handler.
     */
    public void sendJsMessage(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 13502, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (bridgeHandler != null) {
            bridgeHandler.sendMessage(data);
        }
    }

    /**
     * 发送互动事件
     *
     * @param keynoteIndex ppt页码
     * @param type 交互类型
     * @param data 交互数据
     */
    public void sendInteractionEvent(int keynoteIndex, String type, String data) {
        if (PatchProxy.proxy(new Object[]{keynoteIndex, type, data}, this, changeQuickRedirect, false, 13503,
                new Class[]{int.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The index is sent as its decimal string, so index 7 becomes "7".
        InteractionEvent event = new InteractionEvent(String.valueOf(keynoteIndex), new InteractionData(type, data));
        bridgeHandler.sendInteractionEvent(event, true);
    }

    /**
     * Acknowledgement counterpart of sendJsMessage, also ignored before a bridge handler exists.
     */
    public void sendJsAck(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 13504, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (bridgeHandler != null) {
            bridgeHandler.sendAck(data);
        }
    }

    /**
     * Handles the web page's report of a page switch. A success for any index records loadedIndex
     * and ends the watchdog; the report is then acted on only when it is for the current page's
     * interactive index.
     */
    public void onDynamicPageSwipe(int index, String status) {
        if (PatchProxy.proxy(new Object[]{index, status}, this, changeQuickRedirect, false, 13505,
                new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CoursewareLogger.INSTANCE.d("onDynamicPageSwipeStatus index = " + index + " status" + status);
        if (TextUtils.equals(status, "success")) {
            loadedIndex = index;
            if (reloadDisposable != null && !reloadDisposable.isDisposed()) {
                reloadSubject.onNext(true);
            }
        }

        if (keynotePage != null && keynotePage.interactiveIndex == index) {
            // Fail shows the error with error type 8; every other status, null included, counts as
            // rendered, with zero costs and a last argument of 1.
            if (TextUtils.equals(status, "fail")) {
                showError("课件加载失败，请重试");
                if (listener != null) {
                    listener.onLoadFailed(keynotePage.getPageId(), 8, 1, new Throwable());
                }
            } else {
                if (listener != null) {
                    listener.onRenderFinished(keynotePage.getPageId(), 0, 0, 1);
                }
            }
        }
    }

    /**
     * Records the target index and asks the web page to move there with its state cleared. When
     * the web page has not finished loading, it also arms recovery.
     */
    private void jumpDynamicKeynoteToPage(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 13506, new Class[]{int.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Captures the page id now, so the watchdog can tell ten seconds later whether the same
        // page is still shown.
        String key = keynotePage.getPageId();
        targetIndex = index;
        if (webView != null) {
            try {
                JSONObject msg = new JSONObject();
                msg.put("type", "page_index");
                JSONObject data = new JSONObject();
                data.put("index", index);
                data.put("clear_state", 1);
                msg.put("data", data);
                LegoEventSender.sendEvent("app.onInteractive", msg, webView);
            } catch (Exception e) {
                CoursewareLogger.INSTANCE.e("jumpDynamicKeynoteToPage error index " + index, e, null);
            }
        }

        // Recovery has two parts. After three seconds the web view reloads if it is still not
        // loaded, and a ten-second timeout on reloadSubject shows the error when no success
        // arrives in time.
        if (!webView.isPageLoaded()) {
            Disposable disposable = Single.just(1).delay(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                        if (PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false, 13523,
                                new Class[]{Integer.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (!webView.isPageLoaded()) {
                            webView.reload();
                        }
                    }, e -> ignoreError(e));
            disposables.add(disposable);

            // Only one watchdog runs at a time; a jump while one is live reuses it, so its ten
            // seconds count from the first jump.
            if (reloadDisposable == null || reloadDisposable.isDisposed()) {
                reloadSubject = PublishSubject.create();
                reloadDisposable = reloadSubject
                        .timeout(10, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(b -> {
                            if (PatchProxy.proxy(new Object[]{b}, this, changeQuickRedirect, false, 13522,
                                    new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A true value means loading has progressed, so the watchdog stops
                            // before its timeout can fire.
                            if (b) {
                                reloadDisposable.dispose();
                            }
                        }, e -> {
                            if (PatchProxy.proxy(new Object[]{key, e}, this, changeQuickRedirect, false, 13521,
                                    new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The timeout is ignored if the web page has loaded by then, or if the
                            // view has moved on to a different page id or a non-interactive page.
                            if (webView.isPageLoaded()) {
                                return;
                            }
                            if (keynotePage != null && keynotePage.getPageType() == FileType.FileTypeInteractive && TextUtils.equals(keynotePage.getPageId(), key)) {
                                showError("课件加载失败，请重试");
                                if (listener != null) {
                                    listener.onLoadFailed(key, 9, 1, e);
                                }
                                // With a debug network config, the web view's JS events are
                                // reported as well.
                                if (ClassroomConfig2.get().getNetworkConfig().getDebug()) {
                                    JsEventHelper.INSTANCE.report(webView);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Re-sends the jump when the last confirmed index differs from the target, for example target
     * 4 with loaded 3. It then signals any live watchdog so that it stops.
     */
    public void resumeLoading() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13507, new Class[]{},
                Void.TYPE).isSupported) {
            return;
        }
        if (targetIndex >= 0 && targetIndex != loadedIndex) {
            jumpDynamicKeynoteToPage(targetIndex);
        }

        if (reloadDisposable != null && !reloadDisposable.isDisposed()) {
            reloadSubject.onNext(true);
        }
    }

    /**
     * Starts the lookup or download of a page's file through KeynoteManager, timing from now so
     * the later render report includes fetch time; checkDisk and forceDownload are passed through
     * unchanged.
     */
    private void fetchKeynote(KeynotePage keynotePage, boolean checkDisk, boolean forceDownload,
            @Nullable KeynoteLoadCallback callback) {
        if (PatchProxy
                .proxy(new Object[]{keynotePage, new Byte(checkDisk ? (byte) 1 : (byte) 0),
                                new Byte(forceDownload ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect,
                        false,
                        13508, new Class[]{KeynotePage.class, boolean.class, boolean.class, KeynoteLoadCallback.class},
                        Void.TYPE).isSupported) {
            return;
        }
        long startTime = SystemClock.uptimeMillis();

        loading = true;
        fileLoadCallback = new KeynoteDownloadManager.DownloadCallback() {
            @Override
            public void onSuccess(File file, @KeynoteFileType int fileType, long size) {
                if (PatchProxy
                        .proxy(new Object[]{file, fileType, size}, this, changeQuickRedirect, false, 13525,
                                new Class[]{File.class, int.class, long.class},
                                Void.TYPE).isSupported) {
                    return;
                }
                loading = false;
                // A file for a page that is no longer current is not rendered, but the success is
                // still reported to the callback.
                if (keynotePage.equals(KeynoteView.this.keynotePage)) {
                    renderPdf(keynotePage, file.getAbsolutePath(), fileType, callback, startTime);
                }
                if (callback != null) {
                    callback.onLoadSuccess(keynotePage.getPageId(), size);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 13526, new Class[]{Throwable.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                loading = false;
                // A failed fetch shows the error view and reports error type 2.
                notifyLoadFailure(keynotePage, callback, 2, e);
            }
        };
        KeynoteManager.getInstance().loadKeynote(keynotePage, checkDisk, forceDownload, fileLoadCallback);
    }

    /**
     * Shows the image for file pages or the web view for interactive pages, and hides all status
     * views; the other content view goes INVISIBLE, so it keeps its layout space.
     */
    private void showContent(boolean isPdfOrPng) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPdfOrPng ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 13509, new Class[]{boolean.class},
                Void.TYPE).isSupported) {
            return;
        }
        keynoteImage.setVisibility(isPdfOrPng ? View.VISIBLE : View.INVISIBLE);
        if (webView != null) {
            webView.setVisibility(isPdfOrPng ? View.INVISIBLE : View.VISIBLE);
        }
        loadingView.setVisibility(GONE);
        loadFailView.setVisibility(GONE);
        tipView.setVisibility(GONE);
        retryView.setVisibility(GONE);
    }

    /**
     * Draws a fetched file onto the screen. Type 2 and 3 files are decoded as images on an io
     * thread, and every other type is handed to the shared PDF renderer, which draws into
     * pageBitmap. Both paths report through renderListener on the main thread.
     */
    @SuppressLint("CheckResult")
    private void renderPdf(KeynotePage keynotePage, String pdfPath, @KeynoteFileType int fileType,
            KeynoteLoadCallback callback, long startTime) {
        if (PatchProxy
                .proxy(new Object[]{keynotePage, pdfPath, fileType, callback, startTime}, this, changeQuickRedirect,
                        false, 13510,
                        new Class[]{KeynotePage.class, String.class, int.class, KeynoteLoadCallback.class, long.class},
                        Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("render_type", fileType);
            EventLogger.logEvent("courseware", "renderPDF", params, null, null, null);
        } catch (Exception ignored) {
        }
        // The renderer comes from KeynoteRenderManager; when none is available, the load fails
        // with error type 6.
        BasePdfRenderer pdfRenderer = KeynoteRenderManager.INSTANCE.getPdfRenderer();
        if (pdfRenderer == null) {
            notifyLoadFailure(keynotePage, callback, 6, new Exception("pdfRenderer is null"));
            return;
        }
        // The bitmap is reused between pages and created only when missing or recycled. The Pdfium
        // renderer gets RGB_565 at two bytes per pixel and others get ARGB_8888 at four, so a 1920
        // by 1080 view needs about 4 MB or 8 MB.
        if (pageBitmap == null || pageBitmap.isRecycled()) {
            try {
                Bitmap.Config bitmapConfig = pdfRenderer instanceof PdfiumPdfRenderer
                        ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
                pageBitmap = Bitmap.createBitmap(width, height, bitmapConfig);
                renderDrawable = new PageDrawable(getResources(), pageBitmap);
                keynoteImage.setImageDrawable(renderDrawable);
            } catch (Exception | OutOfMemoryError e) {
                System.gc();
                notifyLoadFailure(keynotePage, callback, 4, e);
                return;
            }
        }
        long renderStart = SystemClock.uptimeMillis();
        // For type 1 the page number is lowered by one, so page 5 renders index 4; every other
        // type renders index 0.
        int pageIndex = fileType == 1 ? keynotePage.getPageNum() - 1 : 0;
        BasePdfRenderer.PageCallback renderListener = new BasePdfRenderer.PageCallback() {
            @Override
            public void onPageRendered(int renderLeftPage) {
                if (PatchProxy.proxy(new Object[]{renderLeftPage}, this, changeQuickRedirect, false, 13527,
                        new Class[]{int.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // cost runs from the start of the fetch and renderCost from the start of this
                // render, so their difference is roughly the time spent before rendering began.
                long cost = SystemClock.uptimeMillis() - startTime;
                long renderCost = SystemClock.uptimeMillis() - renderStart;
                // A render for a page that is no longer current neither reports nor changes
                // visibility, though it is still logged. postInvalidate redraws the image because
                // the renderer drew into the bitmap the drawable already shows.
                if (keynotePage.equals(KeynoteView.this.keynotePage)) {
                    if (callback != null) {
                        callback.onRenderFinished(keynotePage.getPageId(), cost, renderCost, 0);
                    }
                    showContent(true);
                    keynoteImage.postInvalidate();
                }
                CoursewareLogger.INSTANCE.i(
                        "PdfRenderer keynote pageNum: " + keynotePage.getPageNum() + " cost time: " + cost
                                + " renderCostTime " + renderCost
                                + " fileType: " + fileType, null);
            }

            @Override
            public void onRenderError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 13528, new Class[]{Throwable.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // 当前页渲染失败时重新拉取一次
                if (fileType == 1
                        && keynotePage.equals(KeynoteView.this.keynotePage) && !renderRetried) {
                    renderRetried = true;
                    if (callback != null) {
                        callback.onLoadFailed(keynotePage.getPageId(), 3, 0, e);
                    }
                    fetchKeynote(keynotePage, false, false, callback);
                    return;
                }
                notifyLoadFailure(keynotePage, callback, 3, e);
            }
        };

        if (fileType == 2
                || fileType == 3) {
            renderDisposable = Single.create((SingleOnSubscribe<Bitmap>) emitter -> {
                if (PatchProxy.proxy(new Object[]{pdfPath, emitter}, null, changeQuickRedirect, true, 13520,
                        new Class[]{String.class, SingleEmitter.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // decodeFile returns null for a file it cannot decode, and RxJava 2 turns a null
                // passed to onSuccess into a NullPointerException on the error branch.
                Bitmap bitmap = BitmapFactory.decodeFile(pdfPath);
                emitter.onSuccess(bitmap);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        if (PatchProxy.proxy(new Object[]{renderListener, bitmap}, this, changeQuickRedirect, false,
                                13519, new Class[]{BasePdfRenderer.PageCallback.class, Bitmap.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // The decoded bitmap replaces the drawable's bitmap, and the page is shown
                        // through renderListener with index 0.
                        renderDrawable.setBitmap(bitmap);
                        renderListener.onPageRendered(0);
                    }, e -> {
                        if (PatchProxy.proxy(new Object[]{fileType, pdfPath, keynotePage, callback, renderListener, e},
                                this, changeQuickRedirect, false, 13518,
                                new Class[]{int.class, String.class, KeynotePage.class, KeynoteLoadCallback.class,
                                        BasePdfRenderer.PageCallback.class, Throwable.class},
                                Void.TYPE).isSupported) {
                            return;
                        }
                        // 只有类型2的文件会删除后重新下载
                        if (fileType != 2) {
                            renderListener.onRenderError(e);
                            return;
                        }
                        // The failure is reported with the path and whether the file exists, the
                        // stored file is deleted, and the page is fetched again with forceDownload
                        // true; if any of these steps throws, the original error goes to
                        // onRenderError instead.
                        try {
                            File pdf = new File(pdfPath);
                            boolean fileExist = pdf.exists();
                            Map<String, Object> data = new HashMap<>();
                            data.put("path", pdfPath);
                            data.put("file_exist", fileExist);
                            EventMonitor.reportLessonError(9, data);
                            KeynoteFileStore.deleteFile(keynotePage.getCoursewareId(), keynotePage.getPageId());
                            fetchKeynote(keynotePage, false, true, callback);
                        } catch (Throwable ignored) {
                            renderListener.onRenderError(e);
                        }
                    });
        } else {
            // The renderer calls back on its own thread; the views are updated on the main thread.
            pdfRenderer.renderPage(pdfPath, pageIndex, pageBitmap, new BasePdfRenderer.PageCallback() {
                @Override
                public void onPageRendered(int pageIndex) {
                    mainHandler.post(() -> renderListener.onPageRendered(pageIndex));
                }

                @Override
                public void onRenderError(Throwable error) {
                    mainHandler.post(() -> renderListener.onRenderError(error));
                }
            });
        }
    }

    /**
     * Shows the error view and passes errorCode on as the callback's errorType; the next argument
     * is 1 for interactive pages and 0 otherwise.
     */
    private void notifyLoadFailure(KeynotePage keynotePage, KeynoteLoadCallback callback, int errorCode,
            Throwable e) {
        if (PatchProxy
                .proxy(new Object[]{keynotePage, callback, errorCode, e}, this, changeQuickRedirect, false, 13511,
                        new Class[]{KeynotePage.class, KeynoteLoadCallback.class, int.class, Throwable.class},
                        Void.TYPE).isSupported) {
            return;
        }
        showError("课件加载失败，请重试");
        if (callback != null) {
            callback.onLoadFailed(keynotePage.getPageId(), errorCode, keynotePage.getPageType() == FileType.FileTypeInteractive ? 1 : 0, e);
        }
    }

    /**
     * Loading state: both content views invisible, spinner and tip text shown, error image and
     * retry button hidden.
     */
    public void showLoading() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13512, new Class[]{},
                Void.TYPE).isSupported) {
            return;
        }
        keynoteImage.setVisibility(View.INVISIBLE);
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }
        loadingView.setVisibility(VISIBLE);
        loadFailView.setVisibility(GONE);
        retryView.setVisibility(GONE);
        tipView.setVisibility(VISIBLE);
        tipView.setText("课件加载中");
    }

    /**
     * Hides only the status views, leaving content visibility as it is.
     */
    private void hideStatusViews() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13513, new Class[]{},
                Void.TYPE).isSupported) {
            return;
        }
        loadingView.setVisibility(GONE);
        loadFailView.setVisibility(GONE);
        retryView.setVisibility(GONE);
        tipView.setVisibility(GONE);
    }

    /**
     * Error state: content invisible, spinner hidden, and the failure image, retry button and
     * given message shown.
     */
    private void showError(String error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 13514, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        keynoteImage.setVisibility(View.INVISIBLE);
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }
        loadingView.setVisibility(GONE);
        loadFailView.setVisibility(VISIBLE);
        retryView.setVisibility(VISIBLE);
        tipView.setVisibility(VISIBLE);
        tipView.setText(error);
    }

    /**
     * Fetch closures capture the listener passed at load time, while onDynamicPageSwipe and the
     * watchdog read this field when they run.
     */
    public void setKeynoteViewListener(KeynoteListener keynoteListener) {
        listener = keynoteListener;
    }

    /**
     * Stores the new size, drops the old bitmap through reset and reloads the current page with
     * the loading view, so the first layout is what renders a page given earlier. Nothing happens
     * while the hosting activity is finishing.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 13515,
                new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        CoursewareLogger.INSTANCE.i("onSizeChanged   w:" + w + " h:" + h, null);
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        width = w;
        height = h;
        reset();
        if (keynotePage != null) {
            loadPage(keynotePage, listener, true);
        }
    }

    /**
     * Disposes a pending image decode and drops the bitmap and drawable, so the next render
     * allocates one for the current size. When the activity is finishing, it also destroys the web
     * view, removes its bridge module and disposes the delayed reload timers.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13516, new Class[]{},
                Void.TYPE).isSupported) {
            return;
        }
        if (renderDisposable != null) {
            renderDisposable.dispose();
            renderDisposable = null;
        }
        pageBitmap = null;
        keynoteImage.setImageDrawable(null);
        renderDrawable = null;

        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            if (webView != null) {
                webView.destroy();
                JsBridgeManager.INSTANCE.unregisterModuleFromWebView(webView.getInteractiveBridge(), webView);
            }
            disposables.dispose();
        }
    }

    /**
     * Forgets the current page, so the next showPage with an equal page is not ignored, and shows
     * the loading state; with keynotePage null, stopMedia and setMediaPlaying do nothing.
     */
    public void clearKeynotePage() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13517, new Class[]{},
                Void.TYPE).isSupported) {
            return;
        }
        keynotePage = null;
        showLoading();
    }

    /**
     * Reflects only file fetches; interactive pages never change it.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Error handler for the delayed reload timer, which drops the error.
     */
    private static void ignoreError(Throwable e) throws Exception {
    }

    /**
     * 课件加载回调
     */
    public interface KeynoteLoadCallback {

        /**
         * 课件加载失败
         */
        void onLoadFailed(String keynoteNum, int errorType, int errorCode, Throwable e);

        /**
         * 课件渲染完成
         */
        void onRenderFinished(String keynoteNum, long loadCost, long renderCost, int fileType);

        /**
         * 课件加载成功
         */
        void onLoadSuccess(String keynoteNum, long loadCost);
    }

}
