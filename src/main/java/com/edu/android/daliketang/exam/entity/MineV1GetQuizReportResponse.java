/*
 * Gson-mapped quiz report response that adds a question list, two CDN prefixes and a formula
 * display mode to BaseResponse.
 */
package com.edu.android.daliketang.exam.entity;

import com.edu.android.exam.api.FormulaDisplayWay;
import com.edu.android.exam.api.ExamContent;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class MineV1GetQuizReportResponse extends BaseResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when question_list is missing from the JSON.
     */
    @SerializedName("question_list")
    private List<ExamContent> questionList;

    @SerializedName("ea_cdn_prefix")
    public String cdnPrefix;

    /**
     * Public with no accessors; read the field directly.
     */
    @SerializedName("ea_cdn_bk_prefix")
    public String cdnBkPrefix;

    /**
     * Gson leaves this 0 when formula_display_way is absent.
     */
    @FormulaDisplayWay
    @SerializedName("formula_display_way")
    public int formulaDisplayWay;

    public List<ExamContent> getQuestionList() {
        return this.questionList;
    }

    public void setQuestionList(List<ExamContent> list) {
        this.questionList = list;
    }

    public String getCdnPrefix() {
        return this.cdnPrefix;
    }

    public void setCdnPrefix(String str) {
        this.cdnPrefix = str;
    }
}
