/*
 * Declares an empty marker type that VideoRenderer.setCallback accepts.
 */
package com.edu.classroom.video

interface VideoCallback
