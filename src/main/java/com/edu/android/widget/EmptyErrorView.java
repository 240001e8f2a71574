/*
 * Shows a placeholder made of an image, a tip text and a retry button, inflated from one layout
 * into this RelativeLayout. showEmptyState and showErrorState differ only in whether the retry
 * button is visible, and both make the whole view visible. The setters change the image, the tip
 * and retry texts and the retry click handler without changing visibility.
 */
package com.edu.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmptyErrorView extends RelativeLayout {
    public static ChangeQuickRedirect patchRedirect;

    protected ImageView errorImage;
    protected TextView errorTip;

    private TextView retryButton;

    public EmptyErrorView(Context context) {
        this(context, null);
    }

    public EmptyErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views directly, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.common_empty_error_view, this);
        errorImage = (ImageView) findViewById(R.id.error_image);
        errorTip = (TextView) findViewById(R.id.error_tip);
        retryButton = (TextView) findViewById(R.id.error_retry);
    }

    public void showEmptyState() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21744).isSupported) {
            return;
        }
        errorImage.setVisibility(VISIBLE);
        errorTip.setVisibility(VISIBLE);
        // An empty result offers no retry, unlike the error state.
        retryButton.setVisibility(GONE);
        // The container itself is made visible as well, so it can stay hidden until a state is
        // chosen.
        setVisibility(VISIBLE);
    }

    public void showErrorState() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 21745).isSupported) {
            return;
        }
        errorImage.setVisibility(VISIBLE);
        errorTip.setVisibility(VISIBLE);
        retryButton.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 21746).isSupported) {
            return;
        }
        // The listener stays on the button even while showEmptyState hides it.
        retryButton.setOnClickListener(listener);
    }

    public void setImageResource(@DrawableRes int id) {
        if (PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 21747).isSupported) {
            return;
        }
        errorImage.setImageResource(id);
    }

    public void setText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 21748).isSupported) {
            return;
        }
        errorTip.setText(text);
    }

    /**
     * The string resource overload is resolved by the TextView, unlike the String overload above.
     */
    public void setText(@StringRes int resid) {
        if (PatchProxy.proxy(new Object[]{new Integer(resid)}, this, patchRedirect, false, 21749).isSupported) {
            return;
        }
        errorTip.setText(resid);
    }

    public void setRetryText(@StringRes int resid) {
        if (PatchProxy.proxy(new Object[]{new Integer(resid)}, this, patchRedirect, false, 21750).isSupported) {
            return;
        }
        retryButton.setText(resid);
    }

}
