// Stand-in for the logic-component library's marker annotation (com.bytedance.livedata): marks a logic component
// whose dependencies the container hands in; nothing reads it here.
package com.bytedance.livedata

@Target(AnnotationTarget.CLASS)
annotation class Dependencies
