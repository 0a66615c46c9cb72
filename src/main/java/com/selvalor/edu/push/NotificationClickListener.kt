/*
 * Handles push notification clicks: the body's r string, when present and non-empty, is posted as
 * a NotificationClickTask that passes it to PushRegistrar.openUrl with the application as context.
 */
package com.selvalor.edu.push

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.push.PushBody
import com.bytedance.push.l.l
import com.selvalor.edu.BaseApplication

class NotificationClickListener(private val application: BaseApplication) : l {
    override fun a(context: Context, what: Int, body: PushBody?): Void? {
        val openAction = body?.r?.takeIf { it.isNotEmpty() }

        openAction?.let {
            // Posting to the main looper moves the open onto the main thread whatever thread the
            // click callback arrives on.
            Handler(Looper.getMainLooper()).post(NotificationClickTask(openAction, this))
        }
        return null
    }

    class NotificationClickTask(
        val json: String,
        val listener: NotificationClickListener
    ): Runnable {
        override fun run() {
            PushRegistrar.openUrl(listener.application, json)
        }
    }
}
