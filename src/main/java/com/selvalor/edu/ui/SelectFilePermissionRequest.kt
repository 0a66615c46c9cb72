package com.selvalor.edu.ui

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class SelectFilePermissionRequest(
    target: MainActivity,
    private val acceptArray: Array<String>
) : GrantableRequest {
    /**
     * This is weak so a pending request never keeps the activity alive. If the activity is gone,
     * grant() does nothing.
     */
    private val weakTarget: WeakReference<MainActivity> = WeakReference(target)

    override fun grant() {
        val target = weakTarget.get()
        if (target != null) {
            target.startFileChooser(acceptArray)
        }
    }

    override fun proceed() = grant()

    override fun cancel() {
    }
}
