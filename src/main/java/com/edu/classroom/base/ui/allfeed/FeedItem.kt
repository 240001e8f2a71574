/*
 * Base type for feed items; each subclass's class object selects its view type in
 * ViewHolderRegistry.
 */
package com.edu.classroom.base.ui.allfeed

abstract class FeedItem
