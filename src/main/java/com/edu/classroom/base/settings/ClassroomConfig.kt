package com.edu.classroom.base.settings

/**
 * Mutable holder; each field keeps its declared default until assigned.
 */
class ClassroomConfig {


    var width: Int = 880
    /**
     *失败是否自动刷新页面
     */

    var flagThree: Boolean = true
    /**
     *最大重试次数
     */
    var maxRetry: Int = 5

    var ratio: Double = 0.0


    var timeoutSeconds: Int = 30


    var flagOne: Boolean = false

     var flagTwo: Boolean = false

     var flagFour: Boolean = false

     var flagFive: Boolean = false

    var flagSix: Boolean = false




    var flagSeven: Boolean = true


}
