package com.selvalor.edu.ui

import com.selvalor.edu.media.PhotoUtil
import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class SaveToAlbumPermissionRequest(
    target: MainActivity,
    private val url: String
) : GrantableRequest {
    /**
     * This is weak so a pending request never keeps the activity alive. If the activity is gone,
     * grant() does nothing.
     */
    private val weakTarget: WeakReference<MainActivity> = WeakReference(target)

    override fun grant() {
        val target = weakTarget.get()
        if (target != null) {
            PhotoUtil.saveToAlbum(target, url)
        }
    }

    override fun proceed() = grant()

    override fun cancel() {
    }
}
