package com.edu.android.daliketang.share;

public @interface ShareType {
}
