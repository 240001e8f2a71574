/*
 * A marker interface with no members, used as the type that ListenerHolder stores.
 */
package com.ss.android.ugc.aweme.shortvideo

interface ShortVideoListener
