/*
 * Mutable classroom settings with defaults such as an 880 initFragmentDelay, a 30 timeoutSeconds
 * and a 0.0 deviceScore; of the seven flags, only authorizationSwitcher and useClassroomThreadpool
 * start true.
 */
package com.edu.classroom.base.settings

class ClassroomConfig {


    var initFragmentDelay: Int = 880
    /**
     *失败是否自动刷新页面
     */

    var authorizationSwitcher: Boolean = true
    /**
     *最大重试次数
     */
    var authorizationApiTimeout: Int = 5

    var deviceScore: Double = 0.0


    var timeoutSeconds: Int = 30


    var durationOptimizeSwitcher: Boolean = false

     var playerPreloadOptimize: Boolean = false

     var lottieCacheOptimize: Boolean = false

     var showInterceptPreparePage: Boolean = false

    var roomSupportCheckOpen: Boolean = false




    var useClassroomThreadpool: Boolean = true


}
