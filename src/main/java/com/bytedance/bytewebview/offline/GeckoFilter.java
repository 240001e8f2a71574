/*
 * Implements b_2 by returning, for each URL, whatever the static a_2.a gives for it.
 */
package com.bytedance.bytewebview.offline;

import androidx.annotation.Nullable;

import com.bytedance.ies.a.b_2;

public class GeckoFilter implements b_2 {

    GeckoFilter() {}

    @Override
    public boolean a(@Nullable String url) {
        return com.bytedance.ies.geckoclient.a_2.a(url);
    }
}
