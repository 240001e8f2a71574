/*
 * Holds four empty nested annotation types; only From is limited to SOURCE retention, while the
 * others keep the default CLASS retention.
 */
package com.edu.android.daliketang.videohomework.ui.newcontrol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ExternalAVConstants {

    public @interface Restore {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface From {
    }

    public @interface RecordMode {
    }

    public @interface ShootMode {
    }
}
