/*
 * Shows a bottom-anchored dialog with photo, camera and cancel options. It stretches to the full
 * display width and cannot be dismissed by back press or outside touch. Every option dismisses the
 * dialog first and then passes the tapped view to the optional clickListener, so the caller tells
 * choices apart by view id. Window attributes are read, changed and written back after the content
 * view is set.
 */
package com.selvalor.edu.ui

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.selvalor.edu.R

class ImageSourceDialog(context: Context, private val clickListener: View.OnClickListener?) : Dialog(context, R.style.ImageSourceDialogStyle) {
    init {
        var attributes: WindowManager.LayoutParams? = null
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(

                View.inflate(context, R.layout.dialog_image_source, null))
        // Dismissing before forwarding means the listener runs with the dialog already closing.
        findViewById<TextView>(R.id.tv_photo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                if (clickListener != null) {
                    clickListener.onClick(v)
                }
            }
        })
        findViewById<TextView>(R.id.tv_camera).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                if (clickListener != null) {
                    clickListener.onClick(v)
                }
            }
        })
        // Cancel also reaches clickListener, so the listener must expect the tv_cancel view and
        // ignore or handle it.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                if (clickListener != null) {
                    clickListener.onClick(v)
                }
            }
        })
        // The width comes from the display metrics, so on a screen 1080 pixels wide the dialog
        // window is set to 1080 pixels.
        val dm = context.getResources().getDisplayMetrics()
        val windowWidth = dm.widthPixels
        val dialogWindow = getWindow()
        if (dialogWindow != null) {
            attributes = dialogWindow.getAttributes()
        }
        if (attributes != null) {
            attributes.gravity = Gravity.BOTTOM
        }
        if (attributes != null) {
            attributes.alpha = 1.0f
        }
        if (attributes != null) {
            attributes.width = windowWidth
        }
        if (dialogWindow != null) {
            // Writing the changed attributes back applies the bottom gravity and full width to the
            // window.
            dialogWindow.setAttributes(attributes)
        }
    }
}
