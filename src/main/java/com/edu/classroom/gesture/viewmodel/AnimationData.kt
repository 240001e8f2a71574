/*
 * Holds one animation's JSON file, its image directory and a raw sound resource id.
 */
package com.edu.classroom.gesture.viewmodel

class AnimationData (val jsonFile: String, val imagePath: String, val soundResId: Int)
