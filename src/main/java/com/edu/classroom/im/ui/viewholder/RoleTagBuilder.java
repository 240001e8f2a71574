/*
 * Turns a list of honors into a run of inline icons for a chat line. build walks the list in order
 * and asks iconRes for each honor's drawable resource. A result of 0 means no icon, and build
 * skips it. Each icon is sized to its intrinsic bounds and spanned over the first of two appended
 * spaces.
 */
package com.edu.classroom.im.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.edu.android.daliketang.R;
import com.edu.classroom.gold.api.model.GoldInfo;
import com.edu.classroom.im.ui.VerticalCenterImageSpan;
import com.edu.classroom.stimulate.common.HonorLevelIcons;

import java.util.List;

/**
 * Builds the honor tags put before a chat line: one icon per honor, in list order; an honor with
 * no icon (a run of right answers under 5, an unknown level or type) adds nothing.
 */
public class RoleTagBuilder {

    /**
     * Resolves the honors' drawable resources in build.
     */
    private final Context context;

    public RoleTagBuilder(Context context) {
        this.context = context;
    }

    /**
     * Returns a new builder on each call. An empty list gives an empty builder, and a null list
     * throws a NullPointerException in the for-each.
     */
    public SpannableStringBuilder build(List<GoldInfo> honors) {
        SpannableStringBuilder tags = new SpannableStringBuilder();
        for (GoldInfo honor : honors) {
            int res = iconRes(honor);
            if (res == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(res);
            // A drawable's bounds start empty, so the icon is given its own intrinsic size here
            // before the span takes it.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            int start = tags.length();
            // Only the first space carries the icon; the second stays as a plain gap. For the
            // second icon, length is 2, the text grows to 4 and the span covers 2 to 3.
            tags.append("  ");
            tags.setSpan(new VerticalCenterImageSpan(drawable), start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return tags;
    }

    /**
     * Returns a drawable resource id, or 0 when the honor shows nothing; build skips any 0.
     */
    private int iconRes(GoldInfo honor) {
        switch (honor.getType()) {
            case 1:
                // A combo count below 5 has no medal, so 3 returns 0.
                if (honor.getComboCount() < 5) {
                    return 0;
                }
                switch (honor.getComboCount()) {
                    case 5:
                        return R.drawable.teach_medal_combo_5;
                    case 6:
                        return R.drawable.teach_medal_combo_6;
                    case 7:
                        return R.drawable.teach_medal_combo_7;
                    case 8:
                        return R.drawable.teach_medal_combo_8;
                    case 9:
                        return R.drawable.teach_medal_combo_9;
                    // Any count of 10 or more shares one icon, so 12 gets the same medal as 10.
                    default:
                        return R.drawable.teach_medal_combo_king;
                }
            case 2:
                return R.drawable.icon_honor_mvp;
            case 3:
                // Whatever this returns goes through build's 0 check like any other result.
                return HonorLevelIcons.getHonorLevelIcon(honor.getLevel());
            default:
                return 0;
        }
    }
}
