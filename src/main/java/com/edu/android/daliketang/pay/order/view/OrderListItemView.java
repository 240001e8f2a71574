/*
 * Displays one selected course card as a list row: a title with an optional rounded label tag, the
 * class time, the teachers and an optional sale note. The constructor inflates
 * pay_layout_order_list_item into this layout. bind then fills its text views from
 * cardSelection.card and builds the teacher line with joinTeachers. bind and joinTeachers first
 * offer the call to PatchProxy and return early when it reports isSupported.
 */
package com.edu.android.daliketang.pay.order.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.edu.android.course.api.model.Teacher;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.card.CardSelection;
import com.edu.android.widget.RoundBackgroundSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class OrderListItemView extends RelativeLayout {

  public static ChangeQuickRedirect patchRedirect;

  public OrderListItemView(Context context) {
    super(context);
    inflateLayout(context);
  }

  private void inflateLayout(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 14174).isSupported) {
      return;
    }
    inflate(context, R.layout.pay_layout_order_list_item, this);
  }

  @SuppressLint("SetTextI18n")
  public void bind(@NonNull CardSelection cardSelection) {
    if (PatchProxy.proxy(new Object[]{cardSelection}, this, patchRedirect, false, 14175).isSupported) {
      return;
    }
    TextView tvTitle = findViewById(R.id.tvTitle);
    TextView tvClassTime = findViewById(R.id.tvClassTime);
    TextView tvTeachers = findViewById(R.id.tvTeacher);
    TextView tvRefundStatus = findViewById(R.id.tvRefundStatus);
    String label = cardSelection.card.getLabel();
    if (!TextUtils.isEmpty(label)) {
      // The label is placed before the title, and the span covers only the label's characters. For
      // example, label "AB" and title "Math" give "ABMath" with indices 0 to 2 styled.
      String title = cardSelection.card.getLabel() + cardSelection.card.getTitle();
      SpannableString spannableString = new SpannableString(title);

      int textColor = getResources().getColor(R.color.white);
      int color = getResources().getColor(R.color.primary_color_c0);
      int width = getResources().getDimensionPixelSize(R.dimen.common_tag_text_size);
      // The tag draws white text on the primary colour, using a size taken from
      // common_tag_text_size.
      spannableString.setSpan(
          new RoundBackgroundSpan(getContext(), color, textColor, width, tvTitle), 0,
          label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      tvTitle.setText(spannableString);
    } else {
      tvTitle.setText(cardSelection.card.getTitle());
    }
    // Without a date, only the time is shown; otherwise the date and time are joined by two
    // spaces.
    if (TextUtils.isEmpty(cardSelection.card.getDate())) {
      tvClassTime.setText(cardSelection.card.getTime());
    } else {
      tvClassTime.setText(cardSelection.card.getDate() + "  " + cardSelection.card.getTime());
    }
    tvTeachers.setText(joinTeachers(cardSelection.card.getTeacherList()));
    // The sale line is hidden when there is no sale info or when its text is empty.
    if (cardSelection.card.getSaleInfo() == null || StringUtils.isEmpty(cardSelection.card.getSaleInfo().getSaleText())) {
      tvRefundStatus.setVisibility(GONE);
    } else {
      tvRefundStatus.setVisibility(VISIBLE);
      tvRefundStatus.setText(cardSelection.card.getSaleInfo().getSaleText());
    }
  }

  /**
   * Each teacher becomes name(type) followed by two spaces, so the result keeps a trailing double
   * space; for example, two teachers give "A(x)  B(y)  ". A null or empty list gives an empty
   * string.
   */
  private String joinTeachers(List<Teacher> teacherList) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{teacherList}, this, patchRedirect, false, 14176);
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    if (CollectionUtils.isEmpty(teacherList)) {
      return "";
    }

    StringBuilder teacherBuilder = new StringBuilder();
    for (Teacher teacher : teacherList) {
      teacherBuilder.append(teacher.getName());
      teacherBuilder.append("(");
      teacherBuilder.append(teacher.getReadableTeacherType());
      teacherBuilder.append(")");
      teacherBuilder.append("  ");
    }
    return teacherBuilder.toString();
  }
}
