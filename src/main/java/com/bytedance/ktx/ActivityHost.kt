/*
 * Declares anything that can supply the AppCompatActivity hosting it.
 */
package com.bytedance.ktx

import androidx.appcompat.app.AppCompatActivity

interface ActivityHost {
    val activity: AppCompatActivity
}
