// Stand-in for the Jedi library's marker (com.bytedance.jedi.arch), the app maker's own library that no registry
// serves: marks the view model members that set a state at once (setStateImmediate). Called members only.
package com.bytedance.jedi.arch

@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalSetStateImmediate
