// Stand-in for the tools SDK's mob event type (com.ss.android.ugc.tools.mob.bus), outside code that can't be had: what
// the mob bus carries (a click event to report); nothing reads a member of it.
package com.ss.android.ugc.tools.mob.bus

interface IMobClickEvent
