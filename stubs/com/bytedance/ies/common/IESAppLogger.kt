// Stand-in for the IES common logger (com.bytedance.ies.common.IESAppLogger), outside code that can't be had: its
// host logger type (obfuscated `a`), which the ASVE config may hand the SDK; no caller logs through it.
package com.bytedance.ies.common

class IESAppLogger {
    interface a_2
}
