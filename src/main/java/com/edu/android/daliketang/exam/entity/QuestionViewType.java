/*
 * Int view-type constants held in an annotation type; the positive codes sit apart from two
 * negative bands, -1001 to -1004 and -2001 to -2015.
 */
package com.edu.android.daliketang.exam.entity;

public @interface QuestionViewType {
    /**
     * AUDIO_SPACE (-1003) and TYPE_AUDIO_SPACE (-2010) are distinct codes.
     */
    public static final int AUDIO_SPACE = -1003;
    public static final int EXPERIMENT_CARD = -1004;
    public static final int FILL = 2;
    public static final int SINGLE = 1;
    /**
     * A different code from TYPE_SUBTITLE (-2008), so a check for one never matches the other.
     */
    public static final int SUBTITLE = -1001;
    public static final int TRUE_OR_FALSE = 43;
    public static final int TYPE_ANALYSIS_VIDEO = -2007;
    public static final int TYPE_AUDIO_SPACE = -2010;
    public static final int TYPE_BLANK_FOOTER = -2015;
    public static final int TYPE_CHECK_ANSWER_TIP = -2011;
    public static final int TYPE_COMMENT = -2009;
    public static final int TYPE_IMG_CHOOSE = -2013;
    public static final int TYPE_IMG_HINT = -2012;
    public static final int TYPE_IMG_SCROLL_HINT = -2014;
    public static final int TYPE_LOCAL_IMG = -2001;
    public static final int TYPE_LOCAL_IMG_EMPTY = -2005;
    public static final int TYPE_NORMAL_TEXT = -2006;
    public static final int TYPE_QUIZ_CONTENT = -2004;
    public static final int TYPE_REMOTE_IMG = -2002;
    public static final int TYPE_SUBTITLE = -2008;
}
