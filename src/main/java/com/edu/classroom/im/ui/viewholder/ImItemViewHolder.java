/*
 * Renders one chat message into a single TextView as styled text. bind builds a "name：content"
 * string and colours the name part by sender role or locality, adding a role icon for roles 1 and
 * 2. It then highlights mentions whose AtInfo.userId equals the given name and prepends honour
 * tags built by RoleTagBuilder. The Context, TextView and builder are set once in the constructor
 * and reused for every bind.
 */
package com.edu.classroom.im.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.daliketang.R;
import com.edu.classroom.gold.api.model.GoldInfo;
import com.edu.classroom.im.api.entity.AtInfo;
import com.edu.classroom.im.api.entity.BaseChatInfo;
import com.edu.android.im.entity.ImChatInfo;
import com.edu.classroom.im.ui.VerticalCenterImageSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ImItemViewHolder extends BaseViewHolder {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private TextView contentView;
    private RoleTagBuilder tagBuilder;

    public ImItemViewHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.contentView = (TextView) itemView.findViewById(R.id.talk_content_tv);
        this.tagBuilder = new RoleTagBuilder(this.context);
    }

    @Override
    public void bind(@NonNull BaseChatInfo chatInfo, @NotNull String userName) {
        if (PatchProxy.isSupport(new Object[]{chatInfo, userName}, this, patchRedirect, false, 14589, new Class[]{BaseChatInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chatInfo, userName}, this, patchRedirect, false, 14589, new Class[]{BaseChatInfo.class, String.class}, Void.TYPE);
            return;
        }
        // chatInfo must be an ImChatInfo, or this cast throws.
        ImChatInfo imChatInfo = (ImChatInfo) chatInfo;
        String talkPart = imChatInfo.userName + "：" + imChatInfo.content;
        // Name length plus the full-width colon: for "Amy：hi" tagEnd is 4, so the span covers
        // "Amy：".
        int tagEnd = imChatInfo.userName.length() + 1;
        SpannableStringBuilder content = new SpannableStringBuilder();
        ForegroundColorSpan span = null;
        Drawable drawable = null;
        // Roles 1 and 2 get their own colour and an icon; any other role gets a colour chosen by
        // whether the message is local.
        switch (imChatInfo.userRole) {
            case 1:
                span = new ForegroundColorSpan(Color.parseColor("#10A4FF"));
                drawable = this.context.getResources().getDrawable(R.drawable.im_main_teacher);
                break;
            case 2:
                span = new ForegroundColorSpan(Color.parseColor("#00c76a"));
                drawable = this.context.getResources().getDrawable(R.drawable.im_vice_teacher);
                break;
            default:
                if (imChatInfo.local) {
                    span = new ForegroundColorSpan(Color.parseColor("#10A4FF"));
                    break;
                } else {
                    span = new ForegroundColorSpan(Color.parseColor("#999999"));
                    break;
                }
        }
        // View type 1002 replaces the role colour and stretches the span over the name and content
        // together, so "Amy：hi" is coloured over 0..6.
        if (imChatInfo.viewType == 1002) {
            span = new ForegroundColorSpan(Color.parseColor("#FFE78B1F"));
            tagEnd = talkPart.length();
        }
        if (drawable != null) {
            // "Tag" is replaced by the role icon span
            talkPart = "Tag " + talkPart;
            content.append(talkPart);
            // The four-character "Tag " prefix shifts the name span by 4, so "Amy" is coloured
            // over 4..8.
            content.setSpan(span, 4, tagEnd + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The image span covers only "Tag" at 0..3, so the space at 3 stays as a gap between
            // the icon and the name.
            content.setSpan(new VerticalCenterImageSpan(drawable), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            content.append(talkPart);
            content.setSpan(span, 0, tagEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (imChatInfo.atInfos != null && imChatInfo.atInfos.size() > 0) {
            // talkPart matches content character for character at this point, "Tag " prefix
            // included, so positions found in it apply to content directly.
            int startSearchPos = 0;
            for (AtInfo atInfo : imChatInfo.atInfos) {
                if (TextUtils.equals(atInfo.userId, userName)) {
                    String atText = "@" + atInfo.userName;
                    int pos = talkPart.indexOf(atText, startSearchPos);
                    // Each search resumes after the previous match, so repeated mentions of the
                    // same name colour successive occurrences.
                    startSearchPos = atText.length() + pos;
                    if (pos != -1) {
                        // Flag 33 is the value of SPAN_EXCLUSIVE_EXCLUSIVE, the mode used above.
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#10A4FF")), pos, atText.length() + pos, 33);
                    }
                }
            }
        }
        if (imChatInfo.honors != null && imChatInfo.honors.size() > 0) {
            List<GoldInfo> displayHonors = new ArrayList<>();
            GoldInfo goodStudentHonor = null;
            // Types 3 and 1 keep their order. Only the last type-2 honour survives, and it is
            // moved to the front, so [1, 2, 3, 2] becomes [second 2, 1, 3].
            for (int i = 0; i < imChatInfo.honors.size(); i++) {
                if (imChatInfo.honors.get(i).getType() == 3 || imChatInfo.honors.get(i).getType() == 1) {
                    displayHonors.add(imChatInfo.honors.get(i));
                }
                if (imChatInfo.honors.get(i).getType() == 2) {
                    goodStudentHonor = imChatInfo.honors.get(i);
                }
            }
            if (goodStudentHonor != null) {
                displayHonors.add(0, goodStudentHonor);
            }
            // Tags go in front of the message text, and build also runs, with an empty list, when
            // no honour passed the filter.
            content = this.tagBuilder.build(displayHonors).append(content);
        }
        this.contentView.setText(content);
    }
}
