/*
 * Picker built on BasePicker that declares two empty source-retained annotation types for date and
 * time modes.
 */
package com.edu.android.picker.wheel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 时间选择器.
 *
 */
public class DateTimePicker extends BasePicker {

    /**
     * Both annotations are discarded at compile time, so they only mark source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DateMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeMode {
    }
}
