/*
 * Wraps the list of per-question answer records parsed from "user_question_records" and reports
 * whether any of them is marked done.
 */
package com.edu.classroom.quiz.api.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class UserQuestionRecords {
    public static ChangeQuickRedirect quickRedirect;
    @SerializedName("user_question_records")
    private List<QuestionRecord> userQuestionRecords;

    public List<QuestionRecord> getUserQuestionRecords() {
        return this.userQuestionRecords;
    }

    public void setUserQuestionRecords(List<QuestionRecord> userQuestionRecords) {
        this.userQuestionRecords = userQuestionRecords;
    }

    public boolean hasReviewedRecord() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 37008);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A null list or an empty list gives false. Null entries are skipped, and the scan stops
        // at the first record whose done flag is set, so [null, undone, done] gives true.
        if (this.userQuestionRecords == null) {
            return false;
        }
        for (int i = 0; i < this.userQuestionRecords.size(); i++) {
            QuestionRecord questionRecord = (QuestionRecord) this.userQuestionRecords.get(i);
            if (questionRecord != null && questionRecord.isDone()) {
                return true;
            }
        }
        return false;
    }
}
