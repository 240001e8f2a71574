package com.edu.android.course.api.model;

/**
 * 课程活动列表中卡片类型
 */
public @interface CourseCardType {
    /**
     * Values are not contiguous (1 to 10, 100 to 103, 201, 666 to 668), so never derive one from
     * another by arithmetic.
     */
    int COURSE_COLLECT = 1;
    //试听课
    int DOUBLE_TEACHER = 2;
    //导学课
    int SINGLE_TEACHER = 3;
    //能力测试卡片
    int ABILITY_TEST_ENTRY = 4;
    //体验课合集
    int COURSE_EXPERIENCE = 5;
    //体验课
    int COURSE_EXPERIENCEITEM = 6;

    //之后的体验课
    int COURSE_EXPERIENCEITEM_TIP = 666;
    //拔尖、同步课程
    int ACTIVITY_COURSE = 8;
    //复购卡片
    int REPURCHASE_BANNER = 201;
    //h5 banner
    int BANNER = 100;
    //联报 M 样式
    int CARD_TYPE_H5_BANNER = 7;

    //标题--我的课程
    int MODULE_TITLE = 101;
    //默认展示商品
    int COURSE_LIST_EMPTY = 102;
    //默认展示商品(中考/高考)
    int EXAM_COURSE_LIST_EMPTY = 103;

    int CARD_VIDEO = 9;
    int CARD_SUYANG = 10;

    // 已经展示到底部
    int NO_MORE = 668;

    // diamond
    int CARD_TYPE_DIAMOND = 667;
}
