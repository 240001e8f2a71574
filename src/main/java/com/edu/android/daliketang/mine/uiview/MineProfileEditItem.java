/*
 * A row view for a profile-edit screen that inflates mine_profile_item_view and then, in
 * readAttributes, reads a title, a description text and two flags from XML. It binds the child
 * views and shows the description image and text only when their flags are set, because both flags
 * default to false. The setters replace the title, the description text, or the description image,
 * which loads from a URI string or a resource through a SimpleDraweeView. A click listener on the
 * image is attached only if the image was flagged as shown when the view was inflated.
 */
package com.edu.android.daliketang.mine.uiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.daliketang.mine.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MineProfileEditItem extends RelativeLayout {
    public static ChangeQuickRedirect patchRedirect;

    private String titleText;
    private String descText;
    private boolean descImageShown;
    private boolean descTextShown;
    private TextView titleView;
    private SimpleDraweeView descImageView;
    private TextView descView;

    public MineProfileEditItem(Context context) {
        this(context, null);
    }

    /**
     * There is no three-argument constructor, so no default style attribute is passed to super.
     */
    public MineProfileEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mine_profile_item_view, this);
        // Must run after inflate, because readAttributes looks up the inflated children by id.
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, 10220).isSupported) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineProfileItem);

        if (typedArray != null) {
            titleText = typedArray.getString(R.styleable.MineProfileItem_profile_titleText);
            descText = typedArray.getString(R.styleable.MineProfileItem_descTextValue);
            // When the attributes are absent, both flags are false, so the description image and
            // the description text both start GONE.
            descImageShown = typedArray.getBoolean(R.styleable.MineProfileItem_descImageShow, false);
            descTextShown = typedArray.getBoolean(R.styleable.MineProfileItem_descTextShow, false);

            typedArray.recycle();
        }

        titleView = findViewById(R.id.item_title);
        descView = findViewById(R.id.item_desc);
        descImageView = findViewById(R.id.item_image);
        // A missing attribute leaves titleText or descText null, which is passed to setText as is.
        titleView.setText(titleText);
        descView.setText(descText);
        if (descImageShown) {
            descImageView.setVisibility(VISIBLE);
        } else {
            descImageView.setVisibility(GONE);
        }

        if (descTextShown) {
            descView.setVisibility(VISIBLE);
        } else {
            descView.setVisibility(GONE);
        }
    }

    public void setItemTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 10221).isSupported) return;
        titleView.setText(title);
    }

    public void setItemDescText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, 10222).isSupported) return;
        descView.setText(text);
    }

    /**
     * Loads the image by URI string through the drawee view; its visibility is left unchanged.
     */
    public void setItemDescImage(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10223).isSupported) return;
        descImageView.setImageURI(url);
    }

    public void setItemDescImage(int res) {
        if (PatchProxy.proxy(new Object[]{new Integer(res)}, this, patchRedirect, false, 10224).isSupported) return;
        descImageView.setActualImageResource(res);
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 10225).isSupported) return;
        // Does nothing for a null listener or when descImageShow was false in XML, and
        // descImageShown is only ever set in readAttributes; each call that passes replaces the
        // previous click listener.
        if (descImageView != null && descImageShown && listener != null) {
            descImageView.setOnClickListener(view -> dispatchImageClick(listener, view));
        }
    }

    private static void dispatchImageClick(ImageClickListener listener, View view) {
        // The null target marks the static call, the same way the instance methods pass this.
        if (PatchProxy.proxy(new Object[]{listener, view}, null, patchRedirect, true, 10226).isSupported) return;
        listener.onImageClick();
    }

    public interface ImageClickListener {
        void onImageClick();
    }
}
