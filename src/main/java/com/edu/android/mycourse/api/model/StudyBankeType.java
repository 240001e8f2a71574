package com.edu.android.mycourse.api.model;

/**
 * UNKNOWN is 0, which matches an unset int field.
 */
public @interface StudyBankeType {
     int UNKNOWN = 0;
     int LONG = 1;         //长期伴课
     int SPECIAL = 2;      //专项伴课
     int LECTURE = 3;      //长期伴课---讲义
     int SHORT = 4;        //短期伴课
     int SPECIALTRAINING = 5; //专项伴课----特色培养
     int SUYANG = 6;       //专项伴课---数理素养
     int RECORD = 7;       //长期伴课---录播
}
