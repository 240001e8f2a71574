/*
 * An image view subclass whose only constructor is protected and hands a null context to its
 * parent.
 */
package com.android.ttcjpaysdk.base.theme.widget;

import androidx.appcompat.widget.AppCompatImageView;

public class CJPayFingerPrintImageView extends AppCompatImageView {

    protected CJPayFingerPrintImageView() {
        super(null);
    }
}
