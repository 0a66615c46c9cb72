/*
 * Shows a short toast centred on the screen for the given activity; on newer Android versions
 * setGravity has no effect on text toasts.
 */
package com.selvalor.edu.media

import android.app.Activity
import android.view.Gravity
import android.widget.Toast

class ToastUtil {
    companion object {
        fun showCenterToast(activity: Activity, msg: String) {
            val toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}
