/*
 * One answer row of a quiz, showing a key label beside LaTeX content, inflated from a layout into
 * this horizontal LinearLayout. setOption fills the row and remembers its index, setOptionSelected
 * marks the row while the user is choosing, and showAnswer recolors the key once the result is
 * known. A click anywhere on the row reports its index to the listener given to setListeners.
 */
package com.edu.classroom.courseware.quiz.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.edu.android.ev.jlatexmath.LaTeXtView;

public class LatexOptionView extends LinearLayout {

  private TextView keyView;
  private LaTeXtView contentView;
  private boolean selected;

  private int optionIndex;
  private OptionClickListener optionClickListener;

  public LatexOptionView(Context context) {
    super(context);
    initView();
  }

  public LatexOptionView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    inflate(getContext(), R.layout.courseware_view_latex_option, this);
    setGravity(Gravity.CENTER_VERTICAL);
    setOrientation(HORIZONTAL);

    keyView = (TextView) findViewById(R.id.quiz_option_key);
    contentView = (LaTeXtView) findViewById(R.id.quiz_option_content);

    // The listener is read when the click happens, so setListeners must have run before the row
    // can be clicked; the index reported is whatever the last setOption stored.
    setOnClickListener(v ->
        optionClickListener.onOptionClick(optionIndex)
    );
  }

  public void setOption(int index, String key, String content) {
    this.optionIndex = index;

    keyView.setBackgroundResource(R.drawable.courseware_option_bg);
    keyView.setText(key);
    contentView.setLaTeXText(content);
  }

  public void setOptionSelected(boolean enable) {
    this.selected = enable;
    keyView.setSelected(enable);
    keyView.setTextColor(getResources().getColor(enable ? R.color.font_color_f4 : R.color.font_color_f0));
  }

  public void showAnswer(int userChoice, int correctAnswer) {
    keyView.setSelected(false);
    // The correct option is checked first. With userChoice 1 and correctAnswer 2, option 2 gets
    // the right background, option 1 the wrong one, and the others are reset. If the user picked
    // 2, only the right background shows.
    if (optionIndex == correctAnswer) {
      keyView.setBackgroundResource(R.drawable.courseware_option_right_bg);
      keyView.setTextColor(Color.WHITE);
    } else if (optionIndex == userChoice) {
      keyView.setBackgroundResource(R.drawable.courseware_option_wrong_bg);
      keyView.setTextColor(Color.WHITE);
    } else {
      keyView.setBackgroundResource(R.drawable.courseware_option_bg);
      keyView.setTextColor(getResources().getColor(R.color.font_color_f0));
    }
  }

  /**
   * Returns the flag set by setOptionSelected, not the View's own selected state, which only
   * keyView carries.
   */
  @Override
  public boolean isSelected() {
    return selected;
  }

  public void setListeners(OptionClickListener optionClickListener, LaTeXtView.LaTeXListener laTeXListener) {
    this.optionClickListener = optionClickListener;
    contentView.setLaTeXtViewListener(laTeXListener);
  }

  public interface OptionClickListener {
    void onOptionClick(int index);
  }
}
