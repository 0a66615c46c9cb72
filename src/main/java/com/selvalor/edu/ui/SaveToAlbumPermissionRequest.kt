package com.selvalor.edu.ui

import com.selvalor.edu.media.PhotoUtil
import java.lang.ref.WeakReference

import permissions.dispatcher.a

internal class SaveToAlbumPermissionRequest(
    target: MainActivity,
    private val url: String
) : a {
    /**
     * This is weak so a pending request never keeps the activity alive. If the activity is gone,
     * a() does nothing.
     */
    private val weakTarget: WeakReference<MainActivity> = WeakReference(target)

    override fun a() {
        val target = weakTarget.get()
        if (target != null) {
            PhotoUtil.saveToAlbum(target, url)
        }
    }
}
