package com.bytedance.em.lib.answer.keyboard.inputview

/**
 * Each keyCode is unique but not in declaration order. Types with no fixed label keep text as the
 * empty default.
 */
enum class FormulaType(val keyCode: Int, val text: String = "") {
    /** 单项式 */
    SINGLE(9999),
    /** 分数 */
    FRAC(1001),
    /** 带分数 */
    MIXED_FRAC(1009),
    /** 平方 */
    R_SUPERSCRIPT_2(1002),
    /** 立方 */
    R_SUPERSCRIPT_3(1008),
    /** 次方 */
    R_SUPERSCRIPT(1006),
    /** 下标 */
    R_SUBSCRIPT(1007),
    /** 根号 */
    SQRT(1005),
    /** 立方根 */
    SQRT_3(1010),
    /** n 次根号 */
    SQRT_N(1011),
    /** 函数呈现 */
    FUN(1012),
    /** 函数简写 g(x) */
    GX(1013, "g"),
    /** 函数简写 f(x) */
    FX(1014, "f"),
    /** 温度单位 */
    DEGREE(1003, "°"),
    /** 温度单位摄氏度 */
    CELSIUS_DEGREE(1004, "°C"),
    /** 三角sin */
    SIN(1018, "sin"),
    /** 三角cos */
    COS(1019, "cos"),
    /** 三角tan */
    TAN(1020,"tan"),
    /** 三角cot */
    COT(1021, "cot"),
    /** 三角sec */
    SEC(1022,"sec"),
    /** 三角csc */
    CSC(1023,"csc"),
    /** 极限 */
    LIM(1025),
    /** 角度pi/2 */
    PI_HALF(1028),
    /** 角度pi/3 */
    PI_ONE_THIRD(1029),
    /**  绝对值 */
    ABSOLUTE(1024),
    /** 对数 */
    LOG(1015),
    /** log2 */
    LOG_2(1016),
    /** log10 */
    LOG_10(1017);
}
