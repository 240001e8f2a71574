/*
 * Tries to show a praise dialog over an activity, given a source string.
 */
package com.edu.android.common.module.depend;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

public interface PraiseDepend {

    void tryShowPraiseDialog(@NonNull AppCompatActivity activity, String source);

}
