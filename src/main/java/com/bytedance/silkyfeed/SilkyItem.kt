/*
 * Empty base class for feed items; an item's runtime class selects its view type.
 */
package com.bytedance.silkyfeed

abstract class SilkyItem
