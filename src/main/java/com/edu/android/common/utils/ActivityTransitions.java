/*
 * Picks a pair of enter and exit animation resources for an activity from an integer style and
 * applies it, with one table in applyEnterTransition and another in applyExitTransition. Style 0
 * is horizontal and 2 vertical. Style 3 reads ids from the intent's "custom_trans_animation" int
 * array. Styles 1 and 4 use the empty-animation fields, and any other value falls back to a
 * horizontal slide. AbsActivity instances get the pair through applyTransition, other activities
 * through overridePendingTransition. The animation fields are public mutable statics read by both
 * methods, so reassigning one changes every later transition that uses it.
 */
package com.edu.android.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.edu.android.common.activity.AbsActivity;
import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityTransitions {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int slideInLeft = R.anim.slide_in_left;
    public static int slideOutRight = R.anim.slide_out_right;
    public static int slideInRight = R.anim.slide_in_right;
    public static int slideOutLeft = R.anim.slide_out_left;
    public static int slideInFromBottomQuick = R.anim.slide_in_from_bottom_quick;
    public static int halfFadeOut = R.anim.half_fade_out;
    public static int slideOutToBottomQuick = R.anim.slide_out_to_bottom_quick;
    public static int halfFadeIn = R.anim.half_fade_in;
    public static int pageStay = R.anim.page_stay;
    public static int scaleInNormal = R.anim.scale_in_normal;
    public static int scaleOutNormal = R.anim.scale_out_normal;

    /**
     * An id of 0 given to overridePendingTransition means no animation on that side, so these
     * defaults mean no animation until they are reassigned.
     */
    public static int emptyEnterAnim = 0;
    public static int emptyExitAnim = 0;
    public static int emptyEnterAnimAlt = 0;
    public static int emptyExitAnimAlt = 0;

    public static void applyEnterTransition(Activity activity, int transStyle) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(transStyle)}, null, changeQuickRedirect, true, 2162).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        int enterAnim = 0;
        int exitAnim = 0;

        switch (transStyle) {
            case 2: // 竖直向上
                enterAnim = slideInFromBottomQuick;
                exitAnim = halfFadeOut;
                break;

            case 0: // 水平方向
                enterAnim = slideInRight;
                exitAnim = scaleOutNormal;
                break;
            // The array needs at least two entries: [0] is enter and [1] is exit. A missing
            // intent, a missing extra or a shorter array leaves both at 0, which means no
            // animation.
            case 3: // Intent自定义
                Intent intent = activity.getIntent();
                if (intent != null) {
                    int[] enterExistAnimations = intent.getIntArrayExtra("custom_trans_animation");
                    if (enterExistAnimations != null && enterExistAnimations.length >= 2) {
                        enterAnim = enterExistAnimations[0];
                        exitAnim = enterExistAnimations[1];
                    }
                }
                break;

            // Styles 1 and 4 use the Alt pair here, while the exit method uses the non-Alt pair.
            case 1: // 空动画
                enterAnim = emptyEnterAnimAlt;
                exitAnim = emptyExitAnimAlt;
                break;

            case 4: // 空动画
                enterAnim = emptyEnterAnimAlt;
                exitAnim = emptyExitAnimAlt;
                break;

            // Unknown styles, for example 7 or -1, slide the new screen in from the right and push
            // the old one out to the left.
            default:
                enterAnim = slideInRight;
                exitAnim = slideOutLeft;
                break;
        }

        // AbsActivity gets the pair through its own applyTransition instead of a direct
        // overridePendingTransition call.
        if (activity instanceof AbsActivity) {
            ((AbsActivity) activity).applyTransition(enterAnim, exitAnim);
        } else {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public static void applyExitTransition(Activity activity, int transStyle)
    {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(transStyle)}, null, changeQuickRedirect, true, 2163).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        int enterAnim = 0;
        int exitAnim = 0;

        switch (transStyle) {
            case 2: // 竖直向下
                enterAnim = halfFadeIn;
                exitAnim = slideOutToBottomQuick;
                break;
            case 0: // 水平方向
                enterAnim = scaleInNormal;
                exitAnim = slideOutRight;
                break;
            case 3: // Intent自定义
                // Reads the same extra as on entry, with a four-entry layout: [2] and [3] are the
                // exit pair when present, otherwise [0] and [1] are reused. For example {a, b}
                // gives a, b on both entry and exit, while {a, b, c, d} gives c, d here. Fewer
                // than two entries leaves 0, 0.
                Intent intent = activity.getIntent();
                int[] quitExistAnimations = null;
                if (intent != null) {
                    quitExistAnimations = intent.getIntArrayExtra("custom_trans_animation");
                }
                if (quitExistAnimations != null) {
                    if (quitExistAnimations.length >= 4) {
                        enterAnim = quitExistAnimations[2];
                        exitAnim = quitExistAnimations[3];
                    } else if (quitExistAnimations.length >= 2) {
                        enterAnim = quitExistAnimations[0];
                        exitAnim = quitExistAnimations[1];
                    }
                }
                break;

            case 4: // 空动画
                enterAnim = emptyEnterAnim;
                exitAnim = emptyExitAnim;
                break;

            case 1: // 空动画
                enterAnim = emptyEnterAnim;
                exitAnim = emptyExitAnim;
                break;
            // Mirrors the entry default: the previous screen slides in from the left while this
            // one slides out to the right.
            default:
                enterAnim = slideInLeft;
                exitAnim = slideOutRight;
                break;
        }

        if (activity instanceof AbsActivity) {
            ((AbsActivity) activity).applyTransition(enterAnim, exitAnim);
        } else {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
