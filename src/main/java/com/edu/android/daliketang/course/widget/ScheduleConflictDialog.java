/*
 * Warns about course schedule conflicts described by a BankeConflictModel in a dialog that cannot
 * be cancelled, then reports the user's choice through ConflictCallback. show builds a styled
 * title and a body from the model, sends one course_time_conflict event per conflict detail
 * through TeaEventSender, and displays the dialog. Each button sends its own per-course events,
 * dismisses the dialog, and calls onCancel or onProceed. When no alert is needed, the title or
 * body is empty, or showing throws, show calls onProceed on a non-null callback right away
 * instead.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.fragment.app.FragmentManager;

import com.bytedance.common.utility.n;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.scheduleconflict.BankeConflictDetail;
import com.edu.android.daliketang.course.entity.scheduleconflict.BankeConflictMessageDetail;
import com.edu.android.daliketang.course.entity.scheduleconflict.BankeConflictModel;
import com.edu.android.daliketang.course.utils.SpacingSpan;
import com.edu.android.daliketang.course.utils.TagBackgroundSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleConflictDialog extends ScrollCommonDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the outcome. onProceed comes from the continue button or from any case where no
     * dialog is shown; onCancel comes only from the left button.
     */
    public interface ConflictCallback {

        void onProceed();

        void onCancel();
    }

    public static void show(FragmentManager manager, Context context, String tag, final BankeConflictModel model,
                            final ConflictCallback callback) {
        if (PatchProxy.proxy(new Object[]{manager, context, tag, model, callback}, null, changeQuickRedirect, true, 5808).isSupported) {
            return ;
        }

        // With nothing to show, the caller is let through at once. model must not be null here,
        // because isNeedAlert is called on it.
        if (null == manager || context == null || !model.isNeedAlert()) {
            if (null != callback) {
                callback.onProceed();
            }
            return;
        }
        SpannableStringBuilder content = getContent(context, model);
        SpannableStringBuilder title = new SpannableStringBuilder(TextUtils.isEmpty(model.getTitle()) ? ""
                : model.getTitle());
        // A dialog lacking either a body or a title is skipped, and the caller proceeds.
        if (TextUtils.isEmpty(content.toString()) || TextUtils.isEmpty(title.toString())) {
            if (null != callback) {
                callback.onProceed();
            }
            return;
        }

        // The whole title gets a color, an 18 dip size (the true flag selects dip units) and bold
        // style.
        title.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.course_schedule_dialog_title_front_color)), 0,
                title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setSpan(new AbsoluteSizeSpan(18, true), 0,
                title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setSpan(new StyleSpan(Typeface.BOLD), 0,
                title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final ScrollCommonDialog conflictDialog = new ScheduleConflictDialog();
        // With cancelable off, the back key and outside touches cannot close the dialog, so only
        // the two buttons end it and reach the callback.
        conflictDialog.setCancelable(false);
        conflictDialog.setRightBtnText(context.getResources().getText(R.string.course_continue_sign_up))
                .setTitle(title)
                .setContent(content)
                .setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLeftClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5814).isSupported) {
                            return;
                        }

                        // Per-course cancel events are sent before the dialog closes.
                        // dismissAllowingStateLoss does not fail if the host's state has already
                        // been saved.
                        onButtonClickEvent("course_time_conflict_cancel", model.getConflictWishfulBankes());
                        if (conflictDialog != null) {
                            conflictDialog.dismissAllowingStateLoss();
                        }
                        if (null != callback) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onRightClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5815).isSupported) {
                            return;
                        }

                        // Continue mirrors cancel, but with its own event label and onProceed.
                        onButtonClickEvent("course_time_conflict_continue", model.getConflictWishfulBankes());
                        if (conflictDialog != null) {
                            conflictDialog.dismissAllowingStateLoss();
                        }
                        if (null != callback) {
                            callback.onProceed();
                        }
                    }
                });

        // Any exception from the event sending or from show is swallowed and treated as proceed,
        // so the flow does not stall. If sending the conflict events throws, the dialog is never
        // shown.
        try {
            onCourseTimeConflictEvent(model.getConflictDetails());
            // An empty tag falls back to the show overload without a tag.
            if (TextUtils.isEmpty(tag)) {

                conflictDialog.show(manager);
            } else {

                conflictDialog.show(manager, tag);
            }
        } catch (Exception e) {
            if (null != callback) {
                callback.onProceed();
            }
        }
    }

    /**
     * Sends one course_time_conflict event per detail, carrying subject and course ids and names
     * for both the course and the one it conflicts with. Nothing is sent when the a_2.a check on
     * the list returns true.
     */
    private static void onCourseTimeConflictEvent( List<BankeConflictDetail> bankes) {
        if (PatchProxy.proxy(new Object[]{bankes}, null, changeQuickRedirect, true, 5809).isSupported) {
            return ;
        }

        if (com.bytedance.framwork.core.b.a_2.a(bankes)) {
            return;
        }
        for (BankeConflictDetail banke : bankes) {
            Map<String, Object> params = new HashMap<>();
            params.put("subject_id", banke.getSubjectId());
            params.put("subject_name", banke.getSubjectName());
            params.put("course_id", banke.getCourseId());
            params.put("course_name", banke.getCourseName());
            params.put("conflicting_subject_id", banke.getConflictingSubjectId());
            params.put("conflicting_subject_name", banke.getConflictingSubjectName());
            params.put("conflicting_course_id", banke.getConflictingCourseId());
            params.put("conflicting_course_name", banke.getConflictingCourseName());
            TeaEventSender.sendEvent("course_time_conflict", params);
        }
    }

    /**
     * Uses label as the event name, once per course, with only that course's own subject and
     * course fields. An empty label, or a list for which the a_2.a check returns true, sends
     * nothing.
     */
    private static void onButtonClickEvent(String label, List<BankeConflictDetail> bankes) {
        if (PatchProxy.proxy(new Object[]{label, bankes}, null, changeQuickRedirect, true, 5810).isSupported) {
            return ;
        }

        if (TextUtils.isEmpty(label) || com.bytedance.framwork.core.b.a_2.a(bankes)) {
            return;
        }
        for (BankeConflictDetail banke : bankes) {
            Map<String, Object> params = new HashMap<>();
            params.put("subject_id", banke.getSubjectId());
            params.put("subject_name", banke.getSubjectName());
            params.put("course_id", banke.getCourseId());
            params.put("course_name", banke.getCourseName());
            TeaEventSender.sendEvent(label, params);
        }
    }

    /**
     * Builds the body. Each message detail that has both a label and a message becomes a
     * tag-styled label followed by its message; an optional tips entry in the same form comes
     * last. A null model or no usable entries yields an empty builder, which makes show proceed
     * without a dialog.
     */
    private static SpannableStringBuilder getContent(Context context, BankeConflictModel model) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, model}, null, changeQuickRedirect, true, 5811);
        if (proxy.isSupported) {
            return (SpannableStringBuilder) proxy.result;
        }
        SpannableStringBuilder content = new SpannableStringBuilder("");
        if (model != null) {
            if (model.getConflictMessageDetails() != null) {
                List<BankeConflictMessageDetail> details = model.getConflictMessageDetails();
                for (int i = 0; i < details.size(); i++) {
                    BankeConflictMessageDetail detail = details.get(i);
                    // Entries missing either part are skipped without affecting the others.
                    if (!TextUtils.isEmpty(detail.getMessage()) && !TextUtils.isEmpty(detail.getLabel())) {
                        drawLabelSpan(context, content, detail.getLabel().trim());
                        content.append(detail.getMessage().trim() + "\n");
                        // Spacing after an entry comes from n.b of 12, except for the list's last
                        // index, which gets 20. The check uses the index in the full list, so with
                        // 3 details where the third is skipped, both shown entries get 12.
                        SpacingSpan.appendSpacing(content, (int) n.b(context, i < details.size() - 1 ? 12 : 20));
                    }
                }
            }

            BankeConflictMessageDetail tips = model.getConflictTips();
            if (null != tips && !TextUtils.isEmpty(tips.getMessage()) && !TextUtils.isEmpty(tips.getLabel())) {
                drawLabelSpan(context, content, tips.getLabel().trim());
                // The tips message gets no trailing newline or spacing because it ends the body.
                content.append(tips.getMessage().trim());
            }

        }
        return content;
    }

    /**
     * Appends label and covers exactly those characters with a TagBackgroundSpan. For existing
     * content "ab" and label "Math", the span runs from 6 - 4 = 2 to 6.
     */
    private static void drawLabelSpan(Context context, SpannableStringBuilder content, String label) {
        if (PatchProxy.proxy(new Object[]{context, content, label}, null, changeQuickRedirect, true, 5812).isSupported) {
            return ;
        }

        content.append(label);
        int radius = (int)n.b(context, 4);
        int rightExtra = (int)n.b(context, 4);
        int topOffset = (int)n.b(context, 0.4F);
        int bottomOffset = (int)n.b(context, 11);
        TagBackgroundSpan tagBackgroundSpan = new TagBackgroundSpan(
                context.getResources().getColor(R.color.course_schedule_dialog_content_bg_color),
                context.getResources().getColor(R.color.course_schedule_dialog_content_front_color),
                radius, rightExtra, topOffset, bottomOffset);
        // These setters replace the right extra, top offset and bottom offset passed to the
        // constructor (from 4, 0.4 and 11), so changing those three constructor arguments has no
        // effect on the drawn tag.
        tagBackgroundSpan.setRightExtra((int)n.b(context, 3));
        tagBackgroundSpan.setTopOffset((int)n.b(context, 1.5F));
        tagBackgroundSpan.setBottomOffset((int)n.b(context, 1.5F));
        // An exclusive-exclusive span does not grow over text appended afterwards, so the message
        // that follows stays outside the tag's background.
        content.setSpan(tagBackgroundSpan, content.length() - label.length(),
                content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
