/*
 * Shows a short, screen-centered toast from a string resource on any Activity.
 */
package com.selvalor.edu.ui

import android.app.Activity
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes

fun Activity.toast(@StringRes resId: Int) {
    val toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}
