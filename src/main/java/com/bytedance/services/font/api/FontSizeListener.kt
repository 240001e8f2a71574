/*
 * Marker interface with no members, used as the listener type for font-size registration.
 */
package com.bytedance.services.font.api

interface FontSizeListener
