/*
 * Renders one question-and-answer block of the link-purchase page. initViews inflates the layout
 * once and keeps four child views. setData(TypedItem) fills the answer text from the item's title
 * as HTML, loads the subtitle URL into the footer image and loads the tip URL into the question
 * background. The footer image goes through QaImageListener, which shows it with a capped-height
 * ratio on success and hides it on failure. The String overload of setData only replaces the
 * answer text.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseTextItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LinkPurchaseQaView extends RelativeLayout implements AdapterItemView<TypedItem> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView questionView;
    private TextView answerView;
    private SimpleDraweeView questionBgView;
    private SimpleDraweeView footerImageView;

    public LinkPurchaseQaView(Context context) {
        super(context);

        initViews(context);
    }

    /**
     * Sets plain text, not HTML, and leaves both images as they were.
     */
    public void setData(String answer) {
        if (PatchProxy.proxy(new Object[]{answer}, this, changeQuickRedirect, false, 5766).isSupported) {
            return;
        }
        answerView.setText(answer);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5767).isSupported) {
            return;
        }
        // Inflated without a parent, so the root's own layout params are dropped; addView below
        // supplies full width and wrapped height instead.
        View qaView = LayoutInflater.from(context).inflate(R.layout.course_link_purchase_qa, null, false);
        questionView = qaView.findViewById(R.id.qa_question);
        answerView = qaView.findViewById(R.id.qa_answer);
        questionBgView = qaView.findViewById(R.id.qa_question_bg);
        footerImageView = qaView.findViewById(R.id.qa_footer_image);

        addView(qaView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setData(TypedItem typedItem) {
        if (PatchProxy.proxy(new Object[]{typedItem}, this, changeQuickRedirect, false, 5768).isSupported) {
            return;
        }
        if (typedItem == null) {
            return;
        }
        // Only LinkPurchaseTextItem items work here; other types fail the cast.
        LinkPurchaseTextItem qa = (LinkPurchaseTextItem) typedItem;
        // Flag 0 is the legacy HTML mode, in which block elements are separated by blank lines.
        answerView.setText(HtmlCompat.fromHtml(qa.getTitle(), 0));
        // A new listener is created on each bind and tied to this view's footer image, so its
        // visibility follows the latest load.
        QaImageListener controllerListener = new QaImageListener(footerImageView);
        DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setUri(qa.getSubtitle()).build();
        footerImageView.setController(controller);
        questionBgView.setImageURI(qa.getTip());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> onItemClickListener) {

    }

    /**
     * Sets the footer image's visibility and height from Fresco load results.
     */
    public static class QaImageListener extends BaseControllerListener<ImageInfo> {

        private SimpleDraweeView imageView;
        public static ChangeQuickRedirect changeQuickRedirect;

        public QaImageListener(SimpleDraweeView simpleDraweeView) {
            imageView = simpleDraweeView;
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            if (PatchProxy.proxy(new Object[]{id, imageInfo, anim}, this, changeQuickRedirect, false, 5769).isSupported) {
                return;
            }
            super.onFinalImageSet(id, imageInfo, anim);
            // Made visible again on each successful load, which undoes a GONE left by an earlier
            // failure on this reused view.
            imageView.setVisibility(View.VISIBLE);
            if (imageInfo != null) {
                float aspect = (float) imageInfo.getWidth() / imageInfo.getHeight();
                // The ratio never drops below 3, so the image is at most a third as tall as it is
                // wide: 600 by 400 gives 1.5 and becomes 3, while 1200 by 200 keeps 6.
                imageView.setAspectRatio(Math.max(aspect, 3));
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            if (PatchProxy.proxy(new Object[]{id, throwable}, this, changeQuickRedirect, false, 5770).isSupported) {
                return;
            }
            super.onFailure(id, throwable);
            // GONE, so a missing footer takes no space.
            this.imageView.setVisibility(View.GONE);
        }

    }

}
