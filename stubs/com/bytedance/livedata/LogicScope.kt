// Stand-in for the logic-component library's scope marker (com.bytedance.livedata): the type a logic
// component and its host share.
package com.bytedance.livedata

interface LogicScope
