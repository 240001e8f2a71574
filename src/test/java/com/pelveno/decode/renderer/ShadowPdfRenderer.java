// Test stand-in for the device's PDF renderer (android.graphics.pdf.PdfRenderer, a native engine that Robolectric's
// runtime lacks): it reads the document and draws its pages with Apache PDFBox. Only the members the app calls.
package com.pelveno.decode.renderer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject private PdfRenderer real;
    private ParcelFileDescriptor input;
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;
        document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        PdfRenderer.Page page = Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[] {PdfRenderer.class, int.class},
                new Object[] {real, index});
        ShadowPage shadow = Shadow.extract(page);
        shadow.renderer = this;
        shadow.index = index;
        return page;
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
        input.close();
    }

    /** A page: its size in points, drawn fitted to the clip (the app hands no transform). */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer renderer;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {}

        private PDRectangle box() {
            return renderer.document.getPage(index).getCropBox();
        }

        @Implementation
        protected int getWidth() {
            return (int) box().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) box().getHeight();
        }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) throws IOException {
            // no clip: the whole bitmap, as on the device (the courseware's renderer hands none)
            if (clip == null) clip = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int w = clip.width(), h = clip.height();
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            // PDFBox clears the page with the background colour: clear, so that only what the page draws shows
            g.setBackground(new java.awt.Color(0, true));
            new PDFRenderer(renderer.document).renderPageToGraphics(index, g, w / box().getWidth(), h / box().getHeight());
            g.dispose();
            bitmap.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, clip.left, clip.top, w, h);
        }

        @Implementation
        protected void close() {}
    }
}
