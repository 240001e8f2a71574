/*
 * Supplies pages to a ViewPager for a quiz. Every content page id of every question becomes one
 * page, and once an answer sheet is set a report page can occupy position 0. setQuizPaper flattens
 * the ids and clears the sheet, setAnswerSummary sets it again, and both refresh the pager.
 * Question views are pooled and tracked by position, so the pager's instantiate and destroy calls
 * reuse them and playItemAt, activateItemAt and releaseAll can reach the live ones.
 */
package com.edu.classroom.quiz.ui.widget;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;
import androidx.viewpager.widget.PagerAdapter;

import com.edu.classroom.quiz.api.model.QuizAnswerSheet;
import com.edu.classroom.quiz.api.model.QuizInfo;
import com.edu.classroom.quiz.api.model.QuizQuestion;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizPageAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private QuizAnswerSheet answerSummary;
    /**
     * Holds up to three recycled item views between destroyItem and instantiateItem. Views
     * released beyond that are not kept.
     */
    private Pools.SimplePool<BaseQuizItemView> itemPool = new Pools.SimplePool<>(3);
    /**
     * Maps pager positions to live item views, counting the report offset. It is filled in
     * instantiateItem and emptied in destroyItem and releaseAll.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, BaseQuizItemView> itemsByPosition = new HashMap<>(3);
    private QuizListener quizListener;
    /**
     * Flattened content page ids in question order. One question may own several ids and therefore
     * several pages.
     */
    private List<String> questionIds = new ArrayList<>();
    private QuizInfo quizPaper;
    private boolean playbackMode;
    private IndexedQuizReportView reportView;
    private IndexedQuizReportView.ReportListener reportListener;
    private String roomId;
    private String sessionId;
    /**
     * Fixed at construction: 1 creates QuizItemViewSimple items, and any other value creates
     * QuizItemViewDetailed.
     */
    private final int viewMode;

    public QuizPageAdapter(QuizListener quizListener2, int i) {
        this.quizListener = quizListener2;
        this.viewMode = i;
    }

    @Override
    public int getCount() {
        int i = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15903, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15903, new Class[0], Integer.TYPE)).intValue();
        }
        // Example: three page ids give a count of 3. Once an answer sheet is set and the paper has
        // two or more questions, the count becomes 4. A single-question paper gets no extra page
        // here.
        if (this.quizPaper != null && this.quizPaper.getQuestions() != null) {
            i = this.questionIds.size();
            if (this.answerSummary != null && this.quizPaper.getQuestions().size() > 1) {
                i++;
            }
        }
        return i;
    }

    @Override
    public int getItemPosition(@NonNull Object obj) {
        // Returns POSITION_NONE for every object, so each notifyDataSetChanged destroys and
        // re-creates all current pages.
        return -2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // instantiateItem returns the page view itself as the key object.
        return view == obj;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
        QuizQuestion quizQuestion;
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 15904, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 15904, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        String str;
        // With a report, position 0 shows the report and questions follow it
        if (this.answerSummary != null && this.quizPaper.hasReport()) {
            if (i == 0) {
                // The report view is built once and rebound on every call, so it outlives
                // destroyItem, which only detaches it.
                if (this.reportView == null) {
                    this.reportView = new IndexedQuizReportView(viewGroup.getContext(), null);
                    this.reportView.setReportListener(this.reportListener);
                }
                this.reportView.bindReport(this.quizPaper, this.answerSummary);
                // addView is skipped when child 0 is already a report view.
                if (viewGroup.getChildAt(0) instanceof IndexedQuizReportView) {
                    return this.reportView;
                }
                viewGroup.addView(this.reportView);
                return this.reportView;
            }
            str = (String) this.questionIds.get(i - 1);
            quizQuestion = findQuestion(str);
        } else {
            str = (String) this.questionIds.get(i);
            quizQuestion = findQuestion(str);
        }
        // A pooled view keeps the listener it was created with, and only newly built views get
        // setQuizListener.
        BaseQuizItemView baseQuizItemView = (BaseQuizItemView) this.itemPool.acquire();
        if (baseQuizItemView == null) {
            if (this.viewMode == 1) {
                baseQuizItemView = new QuizItemViewSimple(viewGroup.getContext());
            } else {
                baseQuizItemView = new QuizItemViewDetailed(viewGroup.getContext());
            }
            baseQuizItemView.setQuizListener(this.quizListener);
        }
        // Each view is stored under its raw pager position. playItemAt and activateItemAt
        // therefore take pager positions, with the report page counted.
        this.itemsByPosition.put(Integer.valueOf(i), baseQuizItemView);
        baseQuizItemView.setPlaybackMode(this.playbackMode);
        // The boolean passed says whether an answer sheet is set.
        baseQuizItemView.bindQuestion(this.quizPaper, this.roomId, this.sessionId, quizQuestion, this.answerSummary != null, str);
        viewGroup.addView(baseQuizItemView);
        return baseQuizItemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object obj) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i), obj}, this, changeQuickRedirect, false, 15905, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i), obj}, this, changeQuickRedirect, false, 15905, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Only question views are recycled and pooled. The report view is just removed from the
        // container and stays cached in reportView.
        if (obj instanceof BaseQuizItemView) {
            BaseQuizItemView baseQuizItemView = (BaseQuizItemView) obj;
            baseQuizItemView.recycle();
            this.itemPool.release(baseQuizItemView);
            this.itemsByPosition.remove(Integer.valueOf(i));
        }
        viewGroup.removeView((View) obj);
    }

    public void setQuizPaper(String str, String str2, QuizInfo quizInfo) {
        if (PatchProxy.isSupport(new Object[]{str, str2, quizInfo}, this, changeQuickRedirect, false, 15906, new Class[]{String.class, String.class, QuizInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, quizInfo}, this, changeQuickRedirect, false, 15906, new Class[]{String.class, String.class, QuizInfo.class}, Void.TYPE);
            return;
        }
        this.roomId = str;
        this.sessionId = str2;
        this.quizPaper = quizInfo;
        // A new paper drops any earlier answer sheet, so the report page disappears until
        // setAnswerSummary is called again.
        this.answerSummary = null;
        this.questionIds.clear();
        if (!(this.quizPaper == null || this.quizPaper.getQuestions() == null)) {
            // Example: question A with pages p1 and p2 and question B with p3 give [p1, p2, p3].
            for (QuizQuestion contentPageIds : quizInfo.getQuestions()) {
                this.questionIds.addAll(contentPageIds.getContentPageIds());
            }
        }
        notifyDataSetChanged();
    }

    public void setAnswerSummary(QuizAnswerSheet quizAnswerSheet) {
        if (PatchProxy.isSupport(new Object[]{quizAnswerSheet}, this, changeQuickRedirect, false, 15907, new Class[]{QuizAnswerSheet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{quizAnswerSheet}, this, changeQuickRedirect, false, 15907, new Class[]{QuizAnswerSheet.class}, Void.TYPE);
            return;
        }
        this.answerSummary = quizAnswerSheet;
        // Because of POSITION_NONE, this refresh rebuilds every current page so each is rebound
        // with the new sheet and the report page can appear.
        notifyDataSetChanged();
    }

    public void setReportListener(IndexedQuizReportView.ReportListener reportListener2) {
        this.reportListener = reportListener2;
    }

    public void setPlaybackMode(boolean z) {
        // The mode is applied in instantiateItem, so it affects only pages created after this
        // call, and no refresh is triggered.
        this.playbackMode = z;
    }

    public void releaseAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15908, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15908, new Class[0], Void.TYPE);
            return;
        }
        // Drains the pool, destroying each pooled view, then destroys the views still tracked by
        // position. Afterwards the pool is empty and the map is cleared.
        while (true) {
            BaseQuizItemView baseQuizItemView = (BaseQuizItemView) this.itemPool.acquire();
            if (baseQuizItemView == null) {
                break;
            }
            baseQuizItemView.destroy();
        }
        for (BaseQuizItemView destroy : this.itemsByPosition.values()) {
            destroy.destroy();
        }
        this.itemsByPosition.clear();
    }

    public QuizQuestion getQuestion(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 15909, new Class[]{Integer.TYPE}, QuizQuestion.class)) {
            return (QuizQuestion) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 15909, new Class[]{Integer.TYPE}, QuizQuestion.class);
        }
        // Indexes questionIds directly with no report offset, so i counts content pages only. An
        // index out of range throws IndexOutOfBoundsException.
        return findQuestion((String) this.questionIds.get(i));
    }

    public String getQuestionId(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 15910, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 15910, new Class[]{Integer.TYPE}, String.class);
        }
        return (String) this.questionIds.get(i);
    }

    private QuizQuestion findQuestion(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 15911, new Class[]{String.class}, QuizQuestion.class)) {
            return (QuizQuestion) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 15911, new Class[]{String.class}, QuizQuestion.class);
        }
        // A linear scan returns the first question whose content page ids contain str, or null
        // when none does. quizPaper must already be set.
        QuizQuestion quizQuestion = null;
        for (int i = 0; i < this.quizPaper.getQuestions().size(); i++) {
            if (((QuizQuestion) this.quizPaper.getQuestions().get(i)).getContentPageIds().contains(str)) {
                quizQuestion = (QuizQuestion) this.quizPaper.getQuestions().get(i);
                break;
            }
        }
        return quizQuestion;
    }

    void playItemAt(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 15912, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 15912, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Plays only the view tracked at position i. If that page is not instantiated, nothing
        // happens.
        for (Map.Entry<Integer, BaseQuizItemView> entry : this.itemsByPosition.entrySet()) {
            if (((Integer) entry.getKey()).intValue() == i) {
                ((BaseQuizItemView) entry.getValue()).play();
                return;
            }
        }
    }

    void activateItemAt(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 15913, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 15913, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Every tracked view other than position i is deactivated. The one at i is activated and
        // handed the quiz paper again.
        for (Map.Entry<Integer, BaseQuizItemView> entry : this.itemsByPosition.entrySet()) {
            if (((Integer) entry.getKey()).intValue() == i) {
                ((BaseQuizItemView) entry.getValue()).activate();
                ((BaseQuizItemView) entry.getValue()).bindQuizInfo(this.quizPaper);
            } else {
                ((BaseQuizItemView) entry.getValue()).deactivate();
            }
        }
    }
}
