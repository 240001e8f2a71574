/*
 * Makes http, https, ftp and file URLs inside any text given to the view clickable. setText
 * rebuilds the text as a SpannableString, attaches a UrlClickableSpan to each regex match and
 * installs LinkMovementMethod so taps reach those spans. A tapped span opens its URL with an
 * ACTION_VIEW intent.
 */
package com.edu.android.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一个简单的 URL parser
 **/
public class UrlSpanTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UrlSpanTextView(Context context) {
        this(context, null);
    }

    public UrlSpanTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (PatchProxy.proxy(new Object[]{text, type}, this, changeQuickRedirect, false, 21999).isSupported) {
            return;
        }
        // A null text is treated as empty. Only its characters are kept, so any spans already on it are
        // dropped.
        String str = text == null ? "" : text.toString();
        SpannableString msp = new SpannableString(str);
        final String urlRegex = "(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern pattern = Pattern.compile(urlRegex);
        Matcher matcher = pattern.matcher(str);
        // Matches do not overlap, since find resumes after the previous match's end.
        while (matcher.find()) {
            String url = matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            UrlClickableSpan span = new UrlClickableSpan(url);
            msp.setSpan(span, start, end, 0);
        }
        super.setText(msp, type);
        // Without a link movement method the ClickableSpans would not receive taps.
        super.setMovementMethod(new LinkMovementMethod());
    }

    public static class UrlClickableSpan extends ClickableSpan {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String url;

        public UrlClickableSpan(@NonNull String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 22000).isSupported) {
                return;
            }
            try {
                Intent urlIntent = new Intent();
                urlIntent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                urlIntent.setData(uri);
                // The widget's Context starts the activity. An exception, such as
                // ActivityNotFoundException when no app handles the URI, is caught and passed to
                // b.a instead of propagating.
                widget.getContext().startActivity(urlIntent);
            } catch (Exception ex) {
                com.bytedance.article.common.monitor.stack.b.a(ex);
            }

        }
    }
}
