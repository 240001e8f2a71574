/*
 * Renders pages of a PDF file into caller-supplied bitmaps on a dedicated HandlerThread, leaving
 * the PDF engine to subclasses through five hooks. Public requests are checked on the caller's
 * thread and posted to the render handler, so the hooks and the shared fields pageCount,
 * pageWidth, pageHeight and openedPath are used on that one thread. Each page render opens the
 * document only when the path changed, opens the page, clears and draws the bitmap, closes the
 * page, and reports to PageCallback on the render thread. destroy blocks new requests, drops
 * queued work and posts the teardown.
 */
package com.edu.android.pdf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public abstract class BasePdfRenderer {
    public static ChangeQuickRedirect patchRedirect;
    private volatile ParcelFileDescriptor fileDescriptor;
    protected int pageHeight;
    protected int pageWidth;
    protected String logTag = "AbsPdfRenderer";
    /**
     * -1 means no document is open. Subclasses set it in onOpenDocument, and openDocument treats
     * any value <= 0 as a failed open.
     */
    protected int pageCount = -1;
    private volatile boolean closed = false;
    /**
     * Bound to the constructing thread's looper. On a thread without a looper, myLooper returns
     * null and building the Handler fails.
     */
    private volatile Handler uiHandler = new Handler(Looper.myLooper());
    /**
     * Takes the logTag value at field-initialization time. That is the base default, because
     * subclass constructors assign logTag only after this runs.
     */
    private volatile HandlerThread renderThread = new HandlerThread(this.logTag);
    private volatile Handler renderHandler;
    protected String openedPath;

    public interface PageCallback {
        void onPageRendered(int pageIndex);

        void onRenderError(Throwable error);
    }

    public abstract void closeDocument();

    public abstract void closePage(int pageIndex);

    public abstract void onOpenDocument(ParcelFileDescriptor fileDescriptor) throws IOException;

    public abstract void onOpenPage(int pageIndex);

    public abstract void onRenderPage(Bitmap bitmap, int pageIndex);

    public BasePdfRenderer() {
        // The thread must be started first; getLooper returns null for a thread that is not alive.
        this.renderThread.start();
        this.renderHandler = new Handler(this.renderThread.getLooper());
    }

    public void renderPage(final String pdfPath, final int pageIndex, final Bitmap drawable, final PageCallback callback) {
        // After destroy, the request is dropped without calling the callback.
        if (PatchProxy.proxy(new Object[]{pdfPath, new Integer(pageIndex), drawable, callback}, this, patchRedirect, false, 18326).isSupported || this.closed) {
            return;
        }
        if (TextUtils.isEmpty(pdfPath) || drawable == null) {
            throw new IllegalArgumentException("pdf path == null || drawable == null");
        }
        // Requests are queued on one thread, so they run one at a time in the order they were
        // posted.
        this.renderHandler.post(() -> doRenderPage(pdfPath, pageIndex, drawable, callback));
    }

    /**
     * Any Throwable from the four steps goes to onRenderError, including the RuntimeExceptions
     * from the checks. When an earlier step throws, closePage is skipped.
     */
    private void doRenderPage(String pdfPath, int pageIndex, Bitmap drawable, PageCallback callback) {
        if (PatchProxy.proxy(new Object[]{pdfPath, new Integer(pageIndex), drawable, callback}, this, patchRedirect, false, 18340).isSupported) {
            return;
        }
        Throwable error = null;
        try {
            openDocument(pdfPath);
            openPage(pageIndex);
            renderBitmap(drawable, pageIndex);
            closePage(pageIndex);
        } catch (Throwable e) {
            error = e;
            e.printStackTrace();
        }
        if (error == null) {
            callback.onPageRendered(pageIndex);
        } else {
            callback.onRenderError(error);
        }
    }

    public void renderAllPages(final String pdfPath, final Bitmap drawable, final PageCallback callback) {
        if (PatchProxy.proxy(new Object[]{pdfPath, drawable, callback}, this, patchRedirect, false, 18327).isSupported || this.closed) {
            return;
        }
        if (TextUtils.isEmpty(pdfPath) || drawable == null) {
            throw new IllegalArgumentException("pdf path == null || drawable == null");
        }
        this.renderHandler.post(() -> doRenderAllPages(pdfPath, drawable, callback));
    }

    /**
     * Opens the document here so that pageCount is known, then posts one request per page.
     * Example: for 3 pages, indices 0, 1 and 2 run after this task, all into the same bitmap, and
     * each reuses the open document. A failure here is only printed, and the callback is not told.
     */
    private void doRenderAllPages(String pdfPath, Bitmap drawable, PageCallback callback) {
        if (PatchProxy.proxy(new Object[]{pdfPath, drawable, callback}, this, patchRedirect, false, 18339).isSupported) {
            return;
        }
        try {
            openDocument(pdfPath);
            for (int i = 0; i < this.pageCount; i++) {
                renderPage(pdfPath, i, drawable, callback);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void openDocument(String pdfPath) throws Throwable {
        if (PatchProxy.proxy(new Object[]{pdfPath}, this, patchRedirect, false, 18331).isSupported || this.closed) {
            return;
        }
        // The same path with a positive count skips reopening, so consecutive pages of one file
        // share a single open document.
        if (pdfPath.equals(this.openedPath) && this.pageCount > 0) {
            return;
        }
        this.openedPath = pdfPath;
        // Reset before the old document is released, so that neither its count nor a failed open
        // lets the next call skip the open, and so that the check below fails if onOpenDocument
        // does not set it.
        this.pageCount = -1;
        long start = SystemClock.uptimeMillis();
        // The previous descriptor and engine document are released before the new file is opened.
        if (this.fileDescriptor != null) {
            this.fileDescriptor.close();
        }
        closeDocument();
        // Opened read-only. A missing file throws FileNotFoundException, which reaches
        // onRenderError.
        this.fileDescriptor = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
        if (this.fileDescriptor != null) {
            onOpenDocument(this.fileDescriptor);
        }
        // Example: an engine that never sets the count leaves -1, so this throws with "page
        // count:-1".
        int count = this.pageCount;
        if (count <= 0) {
            throw new RuntimeException(String.format("open file fail, page count:%s!", Integer.valueOf(count)));
        }
        Log.d(this.logTag, "open pdf time:" + (SystemClock.uptimeMillis() - start));
    }

    private void openPage(int pageIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(pageIndex)}, this, patchRedirect, false, 18332).isSupported || this.closed) {
            return;
        }
        // Only the upper bound is checked here: index 5 of a 5-page file throws, while index 4
        // passes on to onOpenPage.
        if (pageIndex >= this.pageCount) {
            throw new IllegalArgumentException(String.format("open page fail, page index:%s >= page count:%s", Integer.valueOf(pageIndex), Integer.valueOf(this.pageCount)));
        }
        long start = SystemClock.uptimeMillis();
        onOpenPage(pageIndex);
        Log.d(this.logTag, "open pdf page: " + pageIndex + " time: " + (SystemClock.uptimeMillis() - start));
    }

    private void renderBitmap(Bitmap bitmap, int pageIndex) {
        if (PatchProxy.proxy(new Object[]{bitmap, new Integer(pageIndex)}, this, patchRedirect, false, 18333).isSupported || this.closed) {
            return;
        }
        // A zero size from onOpenPage aborts the render before the bitmap is touched.
        if (this.pageWidth == 0 || this.pageHeight == 0) {
            throw new RuntimeException("pdfWidth == 0 || pdfHeight == 0");
        }
        if (bitmap == null || bitmap.isRecycled()) {
            throw new RuntimeException("bitmap == null || bitmap.isRecycled()");
        }
        long start = SystemClock.uptimeMillis();
        // clear to white before drawing the page
        bitmap.eraseColor(-1);
        onRenderPage(bitmap, pageIndex);
        Log.d(this.logTag, "render pdf time: " + (SystemClock.uptimeMillis() - start));
    }

    /**
     * Sets closed first, so new requests and the steps of a running task return early. It then
     * removes every queued message and posts doDestroy, so cleanup runs on the render thread after
     * any task already running.
     */
    public final void destroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18334).isSupported) {
            return;
        }
        this.closed = true;
        if (this.uiHandler != null) {
            this.uiHandler.removeCallbacksAndMessages(null);
            this.uiHandler = null;
        }
        if (this.renderHandler != null) {
            this.renderHandler.removeCallbacksAndMessages(null);
            this.renderHandler.post(() -> doDestroy());
        }
    }

    /**
     * Releases the engine document, then the descriptor, then asks the looper to quit once this
     * message finishes. Because closed stays true, the object cannot be reused.
     */
    private void doDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18335).isSupported) {
            return;
        }
        try {
            long start = SystemClock.uptimeMillis();
            closeDocument();
            if (this.fileDescriptor != null) {
                this.fileDescriptor.close();
                this.fileDescriptor = null;
            }
            if (this.renderThread != null) {
                this.renderThread.quit();
                this.renderThread = null;
            }
            Log.d(this.logTag, "destroy pdf time:" + (SystemClock.uptimeMillis() - start));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
