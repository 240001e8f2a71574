/*
 * Marker interface: keynote interaction adds nothing beyond LegoInteractiveProvider's members.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

interface KeynoteInteractive : LegoInteractiveProvider
