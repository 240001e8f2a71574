/*
 * Marks a lego interactive provider with no members beyond LegoInteractiveProvider.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

interface LegoInteractiveExtProvider : LegoInteractiveProvider
