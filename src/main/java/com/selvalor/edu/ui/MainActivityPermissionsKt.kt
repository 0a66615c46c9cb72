/*
 * Gates three MainActivity actions behind runtime permissions: saving an image to the album,
 * opening a file chooser, and showing the select dialog. Each entry point runs its action at once
 * when the permissions are held. Otherwise it requests them under its own request code, and the
 * first two also store a GrantableRequest holding their arguments in top-level state. The activity
 * must forward its permission result to onRequestPermissionsResult, which routes by request code,
 * grants or shows a hint, then clears the stored request. Only one pending request of each kind
 * exists, so a second call before the result replaces the first.
 */
package com.selvalor.edu.ui

import androidx.core.app.ActivityCompat
import com.selvalor.edu.media.PhotoUtil
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.GrantableRequest

private val SAVE_TO_ALBUM_PERMISSIONS = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

/**
 * Top-level state shared by every MainActivity instance; it is set before the prompt and cleared
 * after its result.
 */
private var pendingSaveToAlbumRequest: GrantableRequest? = null

private var pendingSelectFileRequest: GrantableRequest? = null

private const val REQUEST_SAVE_TO_ALBUM = 0

private const val REQUEST_SELECT_FILE = 1

private const val REQUEST_SHOW_SELECT_DIALOG = 2

private val SELECT_FILE_PERMISSIONS = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")

private val SHOW_SELECT_DIALOG_PERMISSIONS = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")

/**
 * If the permission is already held, the image at the URL is saved to the album at once. Otherwise
 * the URL is kept and saved only when the grant arrives in onRequestPermissionsResult.
 */
fun MainActivity.saveToAlbumWithPermissionCheck(url: String) {
    if (PermissionUtils.hasSelfPermissions(this, *SAVE_TO_ALBUM_PERMISSIONS)) {
        PhotoUtil.saveToAlbum(this, url)
    } else {
        pendingSaveToAlbumRequest = SaveToAlbumPermissionRequest(this, url)
        ActivityCompat.requestPermissions(this, SAVE_TO_ALBUM_PERMISSIONS, REQUEST_SAVE_TO_ALBUM)
    }
}

/**
 * Same pattern as saving: acceptArray waits in pendingSelectFileRequest until the result arrives.
 */
fun MainActivity.selectFileExceptImageVideoWithPermissionCheck(acceptArray: Array<String>) {
    if (PermissionUtils.hasSelfPermissions(this, *SELECT_FILE_PERMISSIONS)) {
        startFileChooser(acceptArray)
    } else {
        pendingSelectFileRequest = SelectFilePermissionRequest(this, acceptArray)
        ActivityCompat.requestPermissions(this, SELECT_FILE_PERMISSIONS, REQUEST_SELECT_FILE)
    }
}

/**
 * No pending request is kept here, because a grant calls showSelectDialog directly.
 */
fun MainActivity.showSelectDialogWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *SHOW_SELECT_DIALOG_PERMISSIONS)) {
        showSelectDialog()
    } else {
        ActivityCompat.requestPermissions(this, SHOW_SELECT_DIALOG_PERMISSIONS, REQUEST_SHOW_SELECT_DIALOG)
    }
}

/**
 * Request codes other than the three defined here fall through the when and are ignored.
 */
fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SAVE_TO_ALBUM -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingSaveToAlbumRequest?.grant()
            } else {
                when {
                    // After a denial, no rationale means the user has blocked further prompts,
                    // which selects the first hint; otherwise the second hint is shown.
                    !PermissionUtils.shouldShowRequestPermissionRationale(this, *SAVE_TO_ALBUM_PERMISSIONS) -> showFirstHintToast()
                    else -> showSecondHintToast()
                }
            }
            // Cleared on both grant and denial, so a later result cannot replay an old URL.
            pendingSaveToAlbumRequest = null
        }
        REQUEST_SELECT_FILE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingSelectFileRequest?.grant()
            } else {
                when {
                    // Denial here also clears the callback through the activity's own helpers,
                    // unlike the album case, which only shows a toast.
                    !PermissionUtils.shouldShowRequestPermissionRationale(this, *SELECT_FILE_PERMISSIONS) -> clearCallbackAndShowFirstHint()
                    else -> clearCallbackAndShowSecondHint()
                }
            }
            pendingSelectFileRequest = null
        }
        REQUEST_SHOW_SELECT_DIALOG -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showSelectDialog()
            } else {
                when {
                    !PermissionUtils.shouldShowRequestPermissionRationale(this, *SHOW_SELECT_DIALOG_PERMISSIONS) -> clearCallbackAndShowFirstHint()
                    else -> clearCallbackAndShowSecondHint()
                }
            }
        }
    }
}
