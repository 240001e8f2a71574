package com.edu.ev.latex.android.a;

import com.edu.ev.latex.android.span.CustomImageSpan;

/**
 * Told when the user taps an image inside rendered question text.
 */
public interface ImageTapListener {
    void onImageTap(CustomImageSpan span, String imageUrl);
}
