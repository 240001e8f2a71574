/*
 * Builds the Fresco drawee hierarchy used for gold mall images, with fixed placeholder, retry and
 * failure drawables taken from the given context's resources.
 */
package com.edu.android.daliketang.goldmall.image;

import android.content.Context;

import com.edu.android.daliketang.goldmall.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GoldMallHierarchyFactory {
    public static ChangeQuickRedirect quickRedirect;

    public static GenericDraweeHierarchy createHierarchy(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 9223);
        if (result.isSupported) {
            return (GenericDraweeHierarchy) result.result;
        }
        // Placeholder and failure share common_img_holder, so a failed load looks like a pending
        // one; only the retry drawable differs. A null context throws NullPointerException at
        // getResources.
        return new GenericDraweeHierarchyBuilder(context.getResources()).setPlaceholderImage(R.drawable.common_img_holder).setRetryImage(R.drawable.common_img_retry).setFailureImage(R.drawable.common_img_holder).build();
    }
}
