/*
 * Base view for a selectable course card whose subclasses supply only the layout. bind fills the
 * title and a date line and chooses between a plain select icon and a group of message tips. It
 * then applies a purchase-eligibility state that may show an ability-test area and replace the
 * card's own click handler. Most taps reach dispatchSelect, which reports onTabSelect to the
 * listener, while the test and report buttons report onTabUnselect. Statuses 3 and 2 block
 * selection, and setSelected mirrors the selected state onto the icons.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.bytedance.framwork.core.utils.CollectionUtils;
import com.edu.android.course.api.model.Card;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.callback.CourseTabListener;
import com.edu.android.utils.ClickIntervalChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseCourseCardView extends RelativeLayout{

  /**
   * Patch hook; a supported proxy call makes the method return before its body.
   */
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Card and position from the last bind with a non-null card; dispatchSelect and the button
   * lambdas use them.
   */
  public Card card;
  private TextView courseNameView;
  private TextView dateView;
  private ImageView selectOneIcon;
  private Group group;
  private TextView tipView;
  private ImageView selectTwoIcon;
  public CourseTabListener selectListener;

  private ConstraintLayout abilityTestArea;
  private TextView testFailedTipView;
  private TextView abilityTestTipView;
  private TextView goToTestButton;
  private TextView secondReportButton;
  private View coverView;
  private View blankTipsView;
  public int position;
  private boolean ready = false;

  public BaseCourseCardView(Context context) {
    this(context, null);
  }

  public BaseCourseCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundResource(R.drawable.course_transfer_card_bg);
    // A card tap selects by default, but once bind reaches its eligibility step it replaces this
    // handler with null, onFailedClick or onLockedClick.
    setOnClickListener(this::onCardClick);
    initViews();
  }

  private void onCardClick(View v){
    if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 5851).isSupported){
      return;
    }
    dispatchSelect();
  }

  public void setOnCardSelectListener(CourseTabListener listener) {
    this.selectListener = listener;
  }

  public void initViews(){
    if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5841).isSupported){
      return;
    }
    // getLayoutId is called from the constructor, so a subclass must return its id without relying
    // on its own fields, which are not yet initialised at that point.
    inflate(getContext(), getLayoutId(), this);
    courseNameView = findViewById(R.id.course_name);
    dateView = findViewById(R.id.course_date);
    selectOneIcon = findViewById(R.id.course_select_one);
    group = findViewById(R.id.group);
    tipView = findViewById(R.id.course_tip);
    selectTwoIcon = findViewById(R.id.course_select_two);

    abilityTestArea = findViewById(R.id.abilityTestArea);
    testFailedTipView = findViewById(R.id.testFailedTip);
    abilityTestTipView = findViewById(R.id.courseAbilityTestTip);
    goToTestButton = findViewById(R.id.goToTestBtn);
    coverView = findViewById(R.id.unable_course_cover);
    blankTipsView = findViewById(R.id.blank_tips);
    secondReportButton = findViewById(R.id.secondGoToTestReportBtn);
  }

  public void bind(int position, Card card) {
    if(PatchProxy.proxy(new Object[]{position, card}, this, patchRedirect, false, 5842).isSupported){
      return;
    }
    // A null card leaves the previous content and position untouched.
    if(card == null){
      return;
    }
    this.position = position;
    this.card = card;
    courseNameView.setText(this.card.getTitle());
    dateView.setText(this.card.getDate());

    // Time and section count are appended only when non-empty, each after " · ". A date D, time T
    // and count C give "D · T · C", and an empty time gives "D · C".
    if (!TextUtils.isEmpty(this.card.getTime())) {
      dateView.append(" · " + this.card.getTime());
    }

    if (!TextUtils.isEmpty(this.card.getKeshiSectionCount())) {
      dateView.append(" · " + this.card.getKeshiSectionCount());
    }
    // If the layout lacks any of these four views, bind stops here and skips the tip, eligibility
    // and blank-tips steps.
    if(selectTwoIcon == null || selectOneIcon == null || tipView == null || group == null){
      return;
    }
    // With no messages only the single select icon shows; otherwise the tip group shows and its
    // second select icon takes the click.
    if (CollectionUtils.isEmpty(this.card.getMsgList())) {
      selectOneIcon.setVisibility(VISIBLE);
      group.setVisibility(GONE);
      selectOneIcon.setOnClickListener(this::onSelectOneClick);
    } else {
      selectOneIcon.setVisibility(GONE);
      group.setVisibility(VISIBLE);
      selectTwoIcon.setOnClickListener(this::onSelectTwoClick);

      int size = this.card.getMsgList().size();
      String tip = "";
      // Messages are joined with two HTML line breaks between them and none after the last, so [a,
      // b, c] becomes "a<br><br>b<br><br>c". The result is parsed as HTML, so markup inside a
      // message is rendered.
      for(int i = 0; i < size; i++){
        if(i == size - 1){
          tip = tip + this.card.getMsgList().get(i);
        }else{
          tip = tip + this.card.getMsgList().get(i) + "<br><br>";
        }
      }
      Spanned text;
      // Android N and later use the flag form of fromHtml; legacy mode matches the one-argument
      // form used below N.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        text = Html.fromHtml(tip, Html.FROM_HTML_MODE_LEGACY);
      } else {
        text = Html.fromHtml(tip);
      }
      tipView.setText(text);

    }

    // The cover and second report button are reset first, because a recycled card may have shown
    // the failed-test state.
    coverView.setVisibility(GONE);
    secondReportButton.setVisibility(GONE);
    if(card.getPurchaseEligibilityInfo() != null){
      // The lambda captures the position from this bind, and the same handler serves both status 3
      // and status 2.
      goToTestButton.setOnClickListener(v -> onTestClick(position,v));
      // Status 3 shows the test prompt and a "去测试" button and removes the whole-card click, so
      // only the button responds.
      if(card.getPurchaseEligibilityInfo().getAccessStatus() == 3){ //未评测
        abilityTestArea.setVisibility(VISIBLE);
        testFailedTipView.setVisibility(GONE);
        abilityTestTipView.setVisibility(VISIBLE);
        selectOneIcon.setVisibility(GONE);
        goToTestButton.setVisibility(VISIBLE);
        goToTestButton.setText("去测试");
        setOnClickListener(null);
      } else if(card.getPurchaseEligibilityInfo().getAccessStatus() == 2){ //已测试，失败
        abilityTestArea.setVisibility(VISIBLE);
        coverView.setVisibility(VISIBLE);
        testFailedTipView.setVisibility(VISIBLE);
        selectOneIcon.setVisibility(GONE);
        selectTwoIcon.setVisibility(GONE);
        abilityTestTipView.setVisibility(GONE);
        goToTestButton.setVisibility(VISIBLE);
        goToTestButton.setText("查看成绩");
        secondReportButton.setVisibility(VISIBLE);
        secondReportButton.setOnClickListener(v -> onReportClick(position, v));
        setOnClickListener(null);
      }else{
        abilityTestArea.setVisibility(GONE);
        setOnClickListener(this::onFailedClick);
      }
    }else{
      // Without eligibility info, a card tap also selects, through onLockedClick.
      abilityTestArea.setVisibility(GONE);
      setOnClickListener(this::onLockedClick);
    }
    // The blank tips view shows whenever the tip group or the test area is visible.
    if(group.getVisibility() == VISIBLE || abilityTestArea.getVisibility() == VISIBLE){
      blankTipsView.setVisibility(VISIBLE);
    }else{
      blankTipsView.setVisibility(GONE);
    }
  }

  private void onSelectOneClick(View v){
    if(PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 5850).isSupported){
      return;
    }
    dispatchSelect();
  }

  private void onSelectTwoClick(View view) {
    if(PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 5849).isSupported){
      return;
    }
    dispatchSelect();
  }

  /**
   * Throttled like selection; reports onTabUnselect with the position captured at bind, as
   * onReportClick does.
   */
  private void onTestClick(int position, View v){
    if(PatchProxy.proxy(new Object[]{position, v}, this, patchRedirect, false, 5848).isSupported){
      return;
    }
    if (!ClickIntervalChecker.isIntervalElapsed()) {
      return;
    }
    if(selectListener != null){
      selectListener.onTabUnselect(position);
    }
  }
  private void onReportClick(int position, View v){
    if(PatchProxy.proxy(new Object[]{position, v}, this, patchRedirect, false, 5847).isSupported){
      return;
    }
    if (!ClickIntervalChecker.isIntervalElapsed()) {
      return;
    }
    if(selectListener != null){
      selectListener.onTabUnselect(position);
    }
  }
  private void onFailedClick(View view){
    if(PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 5846).isSupported){
      return;
    }
    dispatchSelect();
  }

  private void onLockedClick(View view){
    if(PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 5845).isSupported){
      return;
    }
    dispatchSelect();
  }

  /**
   * Common select path for card and icon taps. It is throttled by the interval checker, ignored
   * for statuses 3 and 2, and reported only when a listener is set.
   */
  private void dispatchSelect(){
    if(PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5843).isSupported){
      return;
    }
    if (!ClickIntervalChecker.isIntervalElapsed()) {
      return;
    }
    if(card.getPurchaseEligibilityInfo() != null && (card.getPurchaseEligibilityInfo().getAccessStatus() == 3 || card.getPurchaseEligibilityInfo().getAccessStatus() == 2)){
      return;
    }
    if (selectListener != null) {
      selectListener.onTabSelect(position);
    }
  }

  @Override
  public void setSelected(boolean selected) {
    // The boolean is boxed as a byte, 1 for true and 0 for false, for the proxy's argument array.
    if(PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5844).isSupported){
      return;
    }
    super.setSelected(selected);
    // Each icon follows the card's selected state; the null checks cover layouts without that
    // icon.
    if (selectOneIcon != null) {
      selectOneIcon.setSelected(selected);
    }
    if (selectTwoIcon != null) {
      selectTwoIcon.setSelected(selected);
    }
  }


  /**
   * The layout inflated into this view. It must provide the ids looked up in initViews, because
   * bind uses the cover, test and blank-tips views directly.
   */
  public abstract int getLayoutId();

}
