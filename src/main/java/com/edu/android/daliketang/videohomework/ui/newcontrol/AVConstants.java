/*
 * Declares two empty annotation types and inherits the nested ones of ExternalAVConstants.
 */
package com.edu.android.daliketang.videohomework.ui.newcontrol;

public class AVConstants extends ExternalAVConstants {

    public @interface IStickerUnlockType {
    }

    public @interface AwemeType {
    }
}
