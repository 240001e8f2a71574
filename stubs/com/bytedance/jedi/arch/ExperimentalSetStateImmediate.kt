// Stand-in for the Jedi library's marker (com.bytedance.jedi.arch), the app maker's own library that no registry
// serves: marks code that sets a view model's state immediately.
package com.bytedance.jedi.arch

@Retention(AnnotationRetention.SOURCE)
annotation class ExperimentalSetStateImmediate
