/*
 * Implements the BasePdfRenderer hooks with the platform PdfRenderer, available from API 21.
 * Opening a document creates the renderer and records its page count. Opening a page closes any
 * page still open and records the new page's size. Rendering draws that page into the bitmap, and
 * closing releases the page before the renderer. The base class calls these hooks on its render
 * thread in the order document, page, render, close page.
 */
package com.edu.android.pdf;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

@TargetApi(21)
public class AndroidPdfRenderer extends BasePdfRenderer {
    public static ChangeQuickRedirect patchRedirect3;
    /**
     * The one page currently open, or null. Rendering and size lookups read it, and closeDocument
     * must release it first.
     */
    private PdfRenderer.Page currentPage;
    private PdfRenderer renderer;

    public AndroidPdfRenderer() {
        this.logTag = "AndroidPdfRenderer";
    }

    @Override // com.edu.android.pdf.BasePdfRenderer
    public void onOpenDocument(ParcelFileDescriptor fileDescriptor) throws IOException {
        if (PatchProxy.proxy(new Object[]{fileDescriptor}, this, patchRedirect3, false, 18343).isSupported) {
            return;
        }
        this.renderer = new PdfRenderer(fileDescriptor);
        this.pageCount = this.renderer.getPageCount();
    }

    @Override // com.edu.android.pdf.BasePdfRenderer
    public void closeDocument() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect3, false, 18344).isSupported) {
            return;
        }
        // The page must be closed before the renderer, because PdfRenderer.close throws
        // IllegalStateException while a page is open.
        if (this.currentPage != null) {
            this.currentPage.close();
            this.currentPage = null;
        }
        if (this.renderer != null) {
            this.renderer.close();
            this.renderer = null;
        }
    }

    @Override // com.edu.android.pdf.BasePdfRenderer
    public void onOpenPage(int pageIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(pageIndex)}, this, patchRedirect3, false, 18345).isSupported) {
            return;
        }
        // The platform renderer allows one open page at a time; openPage throws if the previous
        // page is still open.
        if (this.currentPage != null) {
            this.currentPage.close();
        }
        this.currentPage = this.renderer.openPage(pageIndex);
        // Sizes are in points (1/72 inch). The base class rejects a zero width or height before
        // rendering.
        this.pageWidth = this.currentPage.getWidth();
        this.pageHeight = this.currentPage.getHeight();
    }

    @Override // com.edu.android.pdf.BasePdfRenderer
    public void onRenderPage(Bitmap bitmap, int pageIndex) {
        if (PatchProxy.proxy(new Object[]{bitmap, new Integer(pageIndex)}, this, patchRedirect3, false, 18346).isSupported) {
            return;
        }
        // With no clip and no transform, the page is scaled to fill the whole bitmap.
        this.currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
    }

    @Override // com.edu.android.pdf.BasePdfRenderer
    public void closePage(int pageIndex) {
        // Returns quietly when no page is open, so a repeated call does nothing.
        if (PatchProxy.proxy(new Object[]{new Integer(pageIndex)}, this, patchRedirect3, false, 18347).isSupported || this.currentPage == null) {
            return;
        }
        this.currentPage.close();
        this.currentPage = null;
    }
}
