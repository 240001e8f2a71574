/*
 * Extends the Android framework date helper and adds a source-retained annotation type with no
 * elements.
 */
package com.edu.android.picker.framework.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 日期工具类
 *
 */
public class DateUtils extends android.text.format.DateUtils {
    /**
     * Source retention means the compiler drops this annotation and it never reaches bytecode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DifferenceMode {

    }

}
